/*
 * Sets the About screen's action-bar subtitle to the text fixed at construction, and skips screens
 * without an action bar.
 */
package com.valrivex.ui.page;

class AboutStringCallback implements Runnable{
	final About about;
	final String text;

	AboutStringCallback(About about, String text) {
		this.about = about;
		this.text = text;
	}

	@Override
	public void run() {
		if (about.getSupportActionBar() != null)
			about.getSupportActionBar().setSubtitle(text);
	}
}
