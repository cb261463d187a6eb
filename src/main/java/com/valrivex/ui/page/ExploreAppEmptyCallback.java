/*
 * Clears the ExploreApp screen's action-bar subtitle, and does nothing if the screen has no action
 * bar.
 */
package com.valrivex.ui.page;

class ExploreAppEmptyCallback implements Runnable {
	final ExploreApp exploreApp;

	ExploreAppEmptyCallback(ExploreApp exploreApp){
		this.exploreApp = exploreApp;
	}

	@Override
	public void run() {
		if (exploreApp.getSupportActionBar() != null)
			exploreApp.getSupportActionBar().setSubtitle("");
	}
}
