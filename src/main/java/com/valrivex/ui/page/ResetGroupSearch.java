package com.valrivex.ui.page;

import android.view.View;
import android.widget.TextView;

class ResetGroupSearch implements View.OnClickListener {
    final ExploreGroupFinder finder;

    ResetGroupSearch(ExploreGroupFinder exploreGroupFinder) {
        finder = exploreGroupFinder;
    }

    public void onClick(View view) {
        // Clears the choice before the views change, so no stale group stays selected.
        finder.groupList = null;
        TextView textView = finder.groupNameView;
        if (textView != null) {
            textView.setText("");
        }
        // Restores the search state: input and browse panel become visible (0 is VISIBLE), and the
        // selection widgets are gone (8 is GONE).
        finder.categorySearch.setVisibility(0);
        finder.categoryFlexLayout.setVisibility(0);
        finder.changeCategoryButton.setVisibility(8);
        finder.groupCard.setVisibility(8);
        finder.newGroupButton.setVisibility(8);
    }
}
