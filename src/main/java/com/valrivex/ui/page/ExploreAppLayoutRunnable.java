/*
 * Switches ExploreApp from its empty state to the tabbed pager: it shows the tabs and pager, hides
 * the empty panel, clears the old group and header views, installs a fresh PlacePagerAdapter and
 * applies a bundled font to the tab text.
 */
package com.valrivex.ui.page;

import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

class ExploreAppLayoutRunnable implements Runnable {
	final ExploreApp exploreApp;

	ExploreAppLayoutRunnable(ExploreApp exploreApp){
		this.exploreApp = exploreApp;
	}

	@Override
	public void run() {
		exploreApp.tabLayout.setVisibility(View.VISIBLE);
		exploreApp.viewPager.setVisibility(View.VISIBLE);
		exploreApp.emptyPanel.setVisibility(View.GONE);
		exploreApp.groupsContainer.removeAllViews();
		exploreApp.headerPanel.removeAllViews();

		exploreApp.tabLayout.removeAllTabs();
		exploreApp.viewPager.setAdapter(exploreApp.new PlacePagerAdapter(exploreApp));
		Typeface font = Typeface.createFromAsset(exploreApp.getAssets(), "fonts/IRANSansWeb.ttf");
		// Treats the tab layout's first child as a ViewGroup whose children are the tab views; the
		// walk only reaches tabs that exist at this point, after the adapter is set.
		ViewGroup vg = (ViewGroup) exploreApp.tabLayout.getChildAt(0);
		int tabsCount = vg.getChildCount();
		for (int j = 0; j < tabsCount; j++) {
			ViewGroup vgTab = (ViewGroup) vg.getChildAt(j);
			int tabChildCount = vgTab.getChildCount();
			for (int i = 0; i < tabChildCount; i++) {
				View tabViewChild = vgTab.getChildAt(i);
				if (tabViewChild instanceof TextView)
					((TextView) tabViewChild).setTypeface(font);
			}
		}
	}
}
