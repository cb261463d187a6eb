/*
 * Text watcher for the province search field of ExplorePlaceFinder. On every text change it shows
 * each province button whose label contains the typed text and hides the rest.
 */
package com.valrivex.ui.page;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;

/**
 * Filters visible province buttons based on the typed query.
 */
class PlaceFilterTextWatcher implements TextWatcher {
    final ExplorePlaceFinder finder;

    PlaceFilterTextWatcher(ExplorePlaceFinder finder) {
        this.finder = finder;
    }

    /**
     * All filtering happens in onTextChanged, so this callback and beforeTextChanged stay empty.
     */
    public void afterTextChanged(Editable editable) {
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
        for (Button button : this.finder.provinceButtons) {
            String name = button.getText().toString();
            // A button with an empty label is always shown. The match is a case-sensitive
            // substring test, and an empty query matches every label, so clearing the field shows
            // all buttons. For example, query "ab" keeps "xab" visible and hides "xa".
            if (name.equals("") || name.contains(s)) {
                button.setVisibility(View.VISIBLE);
            } else {
                button.setVisibility(View.GONE);
            }
        }
    }
}
