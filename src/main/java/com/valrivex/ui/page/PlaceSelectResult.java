/*
 * Returns the chosen place to the caller: once a city is selected, the city and province versions,
 * plus appExploreId when non-zero, go into the result and the page finishes with RESULT_OK.
 */
package com.valrivex.ui.page;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class PlaceSelectResult implements View.OnClickListener {
    final ExplorePlaceFinder finder;

    PlaceSelectResult(ExplorePlaceFinder explorePlaceFinder) {
        finder = explorePlaceFinder;
    }

    public void onClick(View view) {
        // The page stays open when no city is picked; selectedProvince is not checked, so it must
        // be set whenever selectedCity is.
        if (finder.clearProvinceButton == null || finder.selectedCity == null) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("placeId", finder.selectedCity.version);
        intent.putExtra("stateId", finder.selectedProvince.version);
        int i = finder.exploreId;
        // Zero means no explore id, so the extra is left out, e.g. an exploreId of 0 yields only
        // placeId and stateId.
        if (i != 0) {
            intent.putExtra("appExploreId", i);
        }
        finder.setResult(Activity.RESULT_OK, intent);
        finder.finish();
    }
}
