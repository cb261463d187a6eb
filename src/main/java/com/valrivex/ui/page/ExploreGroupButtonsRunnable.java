/*
 * Builds one transparent, outlined button for each Section in the finder's groupItems and puts
 * them in the category flex layout, replacing earlier views there. All the buttons share a single
 * ExploreGroupSelectListener, which reads the chosen Section back from the button tag.
 */
package com.valrivex.ui.page;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.widget.Button;

import app.chunk.Section;

class ExploreGroupButtonsRunnable implements Runnable {
	final ExploreGroupFinder finder;

	ExploreGroupButtonsRunnable(ExploreGroupFinder finder) { this.finder = finder; }

	@Override
	public void run() {
		ExploreGroupSelectListener bc = new ExploreGroupSelectListener(this);
		finder.categoryFlexLayout.removeAllViews();
		for (Section s : finder.groupItems) {
			Button b = new Button(finder);
			b.setText(s.name);
			b.setTag(s);
			GradientDrawable bd = new GradientDrawable();
			bd.setColor(Color.TRANSPARENT);
			bd.setCornerRadius(finder.dpToPx(10));
			bd.setStroke((int)finder.dpToPx(1), 0xff00ffff);
			// setBackground needs API 16, so older versions fall back to setBackgroundDrawable.
			if (Build.VERSION.SDK_INT >= 16) b.setBackground(bd);
			else b.setBackgroundDrawable(bd);
			b.setOnClickListener(bc);
			finder.categoryButtons.add(b);
			finder.categoryFlexLayout.addView(b);
		}
	}
}
