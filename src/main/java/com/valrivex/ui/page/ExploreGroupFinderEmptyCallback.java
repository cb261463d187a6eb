/*
 * Clears ExploreGroupFinder's action-bar subtitle to an empty string when the screen has an action
 * bar.
 */
package com.valrivex.ui.page;

class ExploreGroupFinderEmptyCallback implements Runnable {
	final ExploreGroupFinder finder;

	ExploreGroupFinderEmptyCallback(ExploreGroupFinder finder) {
		this.finder = finder;
	}

	@Override
	public void run() {
		if (finder.getSupportActionBar() != null)
			finder.getSupportActionBar().setSubtitle("");
	}
}
