/*
 * Shows a short fixed error toast on ExploreGroupFinder and then finishes that screen.
 */
package com.valrivex.ui.page;

import android.widget.Toast;

class ExploreGroupFinderErrorRunnable implements Runnable {
	final ExploreGroupFinder finder;

	ExploreGroupFinderErrorRunnable(ExploreGroupFinder finder) {
		this.finder = finder;
	}

	@Override
	public void run() {
		Toast.makeText(finder, "خطایی در دریافت لیست رخ داد.", Toast.LENGTH_SHORT).show();
		finder.finish();
	}
}
