/*
 * Closes the About screen by calling finish on it when run.
 */
package com.valrivex.ui.page;

class AboutFinishRunnable implements Runnable {
	final About about;

	AboutFinishRunnable(About about){
		this.about = about;
	}

	@Override
	public void run() {
		about.finish();
	}
}
