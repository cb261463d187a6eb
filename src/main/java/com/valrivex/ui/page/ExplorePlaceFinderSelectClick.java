/*
 * Returns a fixed place selection to the caller: placeId 1 with country set to true, plus
 * appExploreId when the finder's exploreId is non-zero. It sets RESULT_OK and then finishes.
 */
package com.valrivex.ui.page;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class ExplorePlaceFinderSelectClick implements View.OnClickListener {
    final ExplorePlaceFinder finder;

    ExplorePlaceFinderSelectClick(ExplorePlaceFinder o) {
        finder = o;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.putExtra("placeId", 1);
        intent.putExtra("country", true);
        // An exploreId of 0 leaves the appExploreId extra out entirely rather than sending zero.
        if (finder.exploreId != 0)
            intent.putExtra("appExploreId", finder.exploreId);
        finder.setResult(Activity.RESULT_OK, intent);
        finder.finish();
    }
}
