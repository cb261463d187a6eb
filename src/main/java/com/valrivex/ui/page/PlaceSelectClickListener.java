/*
 * Click handler that finishes ExplorePlaceFinder with RESULT_OK. The result intent carries the
 * selected province's version as placeId, a stateId of 0 and, when it is set, the explore id.
 */
package com.valrivex.ui.page;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/**
 * Returns the selected place to the caller.
 */
class PlaceSelectClickListener implements View.OnClickListener {
    final ExplorePlaceFinder finder;

    PlaceSelectClickListener(ExplorePlaceFinder finder) {
        this.finder = finder;
    }

    public void onClick(View v) {
        // While clearProvinceButton is null, a click returns no result and the activity stays
        // open.
        if (this.finder.clearProvinceButton == null) {
            return;
        }
        Intent returnIntent = new Intent();
        returnIntent.putExtra("placeId", this.finder.selectedProvince.version);
        returnIntent.putExtra("stateId", 0);
        int i = this.finder.exploreId;
        // An exploreId of 0 leaves out the appExploreId extra; for example, 7 adds appExploreId =
        // 7.
        if (i != 0) {
            returnIntent.putExtra("appExploreId", i);
        }
        this.finder.setResult(Activity.RESULT_OK, returnIntent);
        this.finder.finish();
    }
}
