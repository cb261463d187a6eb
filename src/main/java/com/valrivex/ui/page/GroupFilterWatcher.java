/*
 * TextWatcher that filters one of ExploreGroupFinder's button lists as the search text changes.
 * The categories flag, fixed at construction, picks categoryButtons or groupButtons. Each change
 * rescans the whole chosen list and shows or hides each button by whether its label contains the
 * typed text. Only onTextChanged acts; the other two callbacks do nothing.
 */
package com.valrivex.ui.page;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;

import java.util.ArrayList;

class GroupFilterWatcher implements TextWatcher{
    final ExploreGroupFinder finder;
    final boolean categories;

    GroupFilterWatcher(final ExploreGroupFinder finder, final boolean categories) {
        this.finder = finder;
        this.categories = categories;
    }

    @Override
    public void afterTextChanged(final Editable editable) {
    }

    @Override
    public void beforeTextChanged(final CharSequence charSequence, final int n, final int n2, final int n3) {
    }

    @Override
    public void onTextChanged(final CharSequence charSequence, final int n, final int n2, final int n3) {
        // The list is looked up on every change, so it reflects whatever the finder holds at that
        // moment.
        final ArrayList<Button> buttons = categories ? finder.categoryButtons : finder.groupButtons;
        // A null or empty list means there is nothing to filter.
        if (buttons == null || buttons.size() == 0) return;
        // With the query "ab", a button labelled "Cab" stays visible and one labelled "Abc" is
        // hidden.
        for (final Button child : buttons) {
            final String string = child.getText().toString();
            // Case-sensitive substring match. Buttons with empty text always stay visible, and an
            // empty query shows all. Hidden buttons are GONE, so they take no space.
            if (string.equals("") || string.contains(charSequence)) {
                child.setVisibility(View.VISIBLE);
            }
            else {
                child.setVisibility(View.GONE);
            }
        }
    }
}
