/*
 * Sets ExploreApp's action-bar subtitle to the text given at construction, and skips the call when
 * there is no action bar.
 */
package com.valrivex.ui.page;

class ExploreAppStringCallback implements Runnable {
	final String text;
	final ExploreApp exploreApp;

	ExploreAppStringCallback(ExploreApp exploreApp, String text){
		this.exploreApp = exploreApp;
		this.text = text;
	}

	@Override
	public void run() {
		if (exploreApp.getSupportActionBar() != null)
			exploreApp.getSupportActionBar().setSubtitle(text);
	}
}
