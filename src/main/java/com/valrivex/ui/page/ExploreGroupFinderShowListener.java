package com.valrivex.ui.page;

import android.view.View;

/** Clears the chosen group and shows the category's group list again. */
class ExploreGroupFinderShowListener implements View.OnClickListener {
    final ExploreGroupFinder finder;

    ExploreGroupFinderShowListener(ExploreGroupFinder finder) { this.finder = finder; }

    @Override
    public void onClick(View v) {
        finder.groupList = null;
        finder.groupNameView.setText("");
        finder.groupSearch.setVisibility(View.VISIBLE);
        finder.groupFlexLayout.setVisibility(View.VISIBLE);
        finder.changeGroupButton.setVisibility(View.GONE);
        finder.newGroupButton.setVisibility(View.GONE);
    }
}
