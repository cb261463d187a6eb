package com.valrivex.ui.page;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;

class GroupFilterWatcher implements TextWatcher {
    final ExploreGroupFinder finder;

    GroupFilterWatcher(ExploreGroupFinder exploreGroupFinder) {
        finder = exploreGroupFinder;
    }

    public void afterTextChanged(Editable editable) {
    }

    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        // There is nothing to filter before group buttons exist or while the list is empty.
        if (finder.groupButtons == null || finder.groupButtons.size() == 0) {
            return;
        }
        for (Button button : finder.groupButtons) {
            String charSequence2 = button.getText().toString();
            // This is a case-sensitive substring match. An empty query matches every button, and
            // buttons with empty labels always stay visible.
            if (charSequence2.equals("") || charSequence2.contains(charSequence)) {
                button.setVisibility(View.VISIBLE);
            } else {
                button.setVisibility(View.GONE);
            }
        }
    }
}
