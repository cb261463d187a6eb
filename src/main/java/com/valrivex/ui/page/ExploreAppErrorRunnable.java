/*
 * Shows a short fixed error toast on ExploreApp and then finishes that screen; the toast stays
 * visible after the screen closes.
 */
package com.valrivex.ui.page;

import android.widget.Toast;

class ExploreAppErrorRunnable implements Runnable {
	final ExploreApp exploreApp;

	ExploreAppErrorRunnable(ExploreApp exploreApp){
		this.exploreApp = exploreApp;
	}

	@Override
	public void run() {
		Toast.makeText(exploreApp, "خطایی در لیست شهرهای شما رخ داد.", Toast.LENGTH_SHORT).show();
		exploreApp.finish();
	}
}
