package com.valrivex.ui.page;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;

class PlaceFilterWatcher implements TextWatcher {
    final ExplorePlaceFinder finder;

    PlaceFilterWatcher(ExplorePlaceFinder explorePlaceFinder) {
        finder = explorePlaceFinder;
    }

    public void afterTextChanged(Editable editable) {
    }

    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        // Watches the city search box (ExplorePlaceFinder), so it filters the city buttons, which
        // must be non-null before any typing. There is no empty-list guard here.
        for (Button button : finder.cityButtons) {
            String charSequence2 = button.getText().toString();
            // This is a case-sensitive substring match. An empty query shows all buttons, and
            // buttons with empty labels are never hidden.
            if (charSequence2.equals("") || charSequence2.contains(charSequence)) {
                button.setVisibility(View.VISIBLE);
            } else {
                button.setVisibility(View.GONE);
            }
        }
    }
}
