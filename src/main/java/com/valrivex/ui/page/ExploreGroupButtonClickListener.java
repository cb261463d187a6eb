/*
 * Handles a tap on a group button in ExploreGroupFinder, which it reaches through the category
 * listener that created it, by storing the tapped entry and switching the picker to its chosen
 * state.
 */
package com.valrivex.ui.page;

import android.view.View;
import android.widget.Button;

import app.chunk.NamedEntry;

class ExploreGroupButtonClickListener implements View.OnClickListener {
	final ExploreGroupSelectListener owner;

	ExploreGroupButtonClickListener(ExploreGroupSelectListener owner) { this.owner = owner; }

	@Override
	public void onClick(View v) {
		owner.owner.finder.groupSearch.setVisibility(View.GONE);
		owner.owner.finder.groupFlexLayout.setVisibility(View.GONE);
		// The tag must be the NamedEntry that ExploreGroupSelectListener set on the button; any
		// other tag fails the cast.
		owner.owner.finder.groupList = (NamedEntry) v.getTag();
		owner.owner.finder.groupNameView.setText(((Button) v).getText());
		owner.owner.finder.changeGroupButton.setVisibility(View.VISIBLE);
		owner.owner.finder.newGroupButton.setVisibility(View.VISIBLE);
		owner.owner.finder.newGroupButton.setText("انتخاب گروه "
				+owner.owner.finder.groupList.firstName);
	}
}
