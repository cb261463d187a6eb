/*
 * Click handler that makes ExplorePlaceFinder's city search field and city list visible. It hides
 * nothing; PlaceFinderClearListener sets both back to GONE.
 */
package com.valrivex.ui.page;

import android.view.View;

/**
 * Reveals the city search/list UI.
 */
class PlaceFinderShowClickListener implements View.OnClickListener {
    final ExplorePlaceFinder finder;

    PlaceFinderShowClickListener(ExplorePlaceFinder finder) {
        this.finder = finder;
    }

    public void onClick(View v) {
        this.finder.citySearchInput.setVisibility(View.VISIBLE);
        this.finder.cityFlexLayout.setVisibility(View.VISIBLE);
    }
}
