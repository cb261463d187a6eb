/*
 * Hides the tabs and pager and shows the empty panel, the reverse of what ExploreAppLayoutRunnable
 * does to those three views.
 */
package com.valrivex.ui.page;

import android.view.View;

class ExploreAppShowListRunnable implements Runnable {
	final ExploreApp exploreApp;

	ExploreAppShowListRunnable(ExploreApp exploreApp){
		this.exploreApp = exploreApp;
	}

	@Override
	public void run() {
		exploreApp.tabLayout.setVisibility(View.GONE);
		exploreApp.viewPager.setVisibility(View.GONE);
		exploreApp.emptyPanel.setVisibility(View.VISIBLE);
	}
}
