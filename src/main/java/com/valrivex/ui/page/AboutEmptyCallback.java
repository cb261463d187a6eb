/*
 * Clears the About screen's action-bar subtitle, and does nothing when the screen has no action
 * bar.
 */
package com.valrivex.ui.page;

class AboutEmptyCallback implements Runnable{
	final About about;

	AboutEmptyCallback(About about){
		this.about = about;
	}

	@Override
	public void run() {
		if (about.getSupportActionBar() != null)
			about.getSupportActionBar().setSubtitle("");
	}
}
