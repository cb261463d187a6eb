/*
 * Undoes a group selection in the group finder: it drops the loaded group list, blanks the group
 * name when that view exists, and switches the views back to search mode.
 */
package com.valrivex.ui.page;

import android.view.View;
import android.widget.TextView;

class ResetGroupSearch implements View.OnClickListener {
    final ExploreGroupFinder finder;

    ResetGroupSearch(ExploreGroupFinder exploreGroupFinder) {
        finder = exploreGroupFinder;
    }

    public void onClick(View view) {
        // Clearing groupList discards any loaded groups, so a later selection has to load them
        // again.
        finder.groupList = null;
        TextView textView = finder.groupNameView;
        // groupNameView may be null, so it is cleared only when present; the other views are used
        // without checks.
        if (textView != null) {
            textView.setText("");
        }
        // Restores the search state: input and browse panel become visible, and the selection
        // widgets are gone.
        finder.categorySearch.setVisibility(View.VISIBLE);
        finder.categoryFlexLayout.setVisibility(View.VISIBLE);
        finder.changeCategoryButton.setVisibility(View.GONE);
        finder.groupCard.setVisibility(View.GONE);
        finder.newGroupButton.setVisibility(View.GONE);
    }
}
