/*
 * Click handler that drops the chosen city and puts ExplorePlaceFinder back into province
 * selection. The province search and list become visible, while the city search, city list and
 * city card are set to GONE.
 */
package com.valrivex.ui.page;

import android.view.View;
import android.widget.TextView;

/**
 * Clears the selected city and returns the UI to province-list mode.
 */
class PlaceFinderClearListener implements View.OnClickListener {
    final ExplorePlaceFinder finder;

    PlaceFinderClearListener(ExplorePlaceFinder finder) {
        this.finder = finder;
    }

    public void onClick(View v) {
        this.finder.selectedCity = null;
        TextView textView = this.finder.cityNameText;
        // cityNameText may be null, so it is read into a local and cleared only when present; the
        // other views are used without a check.
        if (textView != null) {
            textView.setText("");
        }
        this.finder.provinceSearchInput.setVisibility(View.VISIBLE);
        this.finder.provinceFlexLayout.setVisibility(View.VISIBLE);
        this.finder.citySearchInput.setVisibility(View.GONE);
        this.finder.cityFlexLayout.setVisibility(View.GONE);
        this.finder.cityCard.setVisibility(View.GONE);
    }
}
