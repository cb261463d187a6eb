/*
 * Handles a tap on a category button in ExploreGroupFinder. It hides the category search and list
 * and stores the tapped Section. It then rebuilds the group list with one outlined button for each
 * entry in that Section's items, all wired to one shared ExploreGroupButtonClickListener. Finally
 * it shows the group card and group picker and hides the change-group button until a group is
 * picked.
 */
package com.valrivex.ui.page;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.View;
import android.widget.Button;

import java.util.ArrayList;

import app.chunk.NamedEntry;
import app.chunk.Section;

class ExploreGroupSelectListener implements View.OnClickListener {
	final ExploreGroupButtonsRunnable owner;

	ExploreGroupSelectListener(ExploreGroupButtonsRunnable owner) { this.owner = owner; }

	@Override
	public void onClick(View v) {
		owner.finder.categorySearch.setVisibility(View.GONE);
		owner.finder.categoryFlexLayout.setVisibility(View.GONE);
		owner.finder.category = (Section) v.getTag();
		owner.finder.categoryNameView.setText(((Button) v).getText());
		// groupButtons is replaced rather than cleared and is sized to the item count; an empty
		// items array gives an empty list and no buttons.
		owner.finder.groupButtons = new ArrayList<>(owner.finder.category.items.length);
		ExploreGroupButtonClickListener bc = new ExploreGroupButtonClickListener(this);
		owner.finder.groupFlexLayout.removeAllViews();
		for (NamedEntry n : owner.finder.category.items) {
			Button b = new Button(owner.finder);
			b.setText(n.firstName);
			b.setTag(n);
			GradientDrawable bd = new GradientDrawable();
			bd.setColor(Color.TRANSPARENT);
			bd.setCornerRadius(owner.finder.dpToPx(10));
			bd.setStroke((int)owner.finder.dpToPx(1), 0xff00ffff);
			if (Build.VERSION.SDK_INT >= 16) b.setBackground(bd);
			else b.setBackgroundDrawable(bd);
			b.setOnClickListener(bc);
			owner.finder.groupButtons.add(b);
			owner.finder.groupFlexLayout.addView(b);
		}
		owner.finder.groupCard.setVisibility(View.VISIBLE);
		owner.finder.changeCategoryButton.setVisibility(View.VISIBLE);
		owner.finder.changeGroupButton.setVisibility(View.GONE);
		owner.finder.groupSearch.setVisibility(View.VISIBLE);
		owner.finder.groupFlexLayout.setVisibility(View.VISIBLE);
	}
}
