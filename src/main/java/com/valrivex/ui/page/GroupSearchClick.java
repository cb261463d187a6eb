/*
 * Handles the group finder's search button. Blank input gets a short toast and stops there;
 * otherwise the service's message sender is asked to suggest a category for the trimmed text under
 * appExploreId.
 */
package com.valrivex.ui.page;

import android.view.View;
import android.widget.Toast;

class GroupSearchClick implements View.OnClickListener {
    final ExploreGroupFinder finder;

    GroupSearchClick(ExploreGroupFinder exploreGroupFinder) {
        finder = exploreGroupFinder;
    }

    public void onClick(View view) {
        // Trimming first means input of only spaces counts as empty, e.g. three spaces trim to an
        // empty string and reach the toast.
        if (finder.categorySearch.getText().toString().trim().isEmpty()) {
            Toast.makeText(finder, "نام پیشنهادی را در بخش جستجو وارد کنید.", Toast.LENGTH_SHORT).show();
            return;
        }
        ExploreGroupFinder exploreGroupFinder = finder;
        // Sends the trimmed text with appExploreId, and passes the finder as the last argument.
        exploreGroupFinder.service.messageSender.suggestCategory(exploreGroupFinder.appExploreId, finder.categorySearch.getText().toString().trim(), null, null, finder);
    }
}
