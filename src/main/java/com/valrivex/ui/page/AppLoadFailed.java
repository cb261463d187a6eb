package com.valrivex.ui.page;

import android.widget.Toast;

/**
 * Functional implementation of {@link Runnable} for {@link ExploreAppCategory}.<br/>
 *
 * @see ExploreAppCategory
 * @see Runnable
 */
class AppLoadFailed implements Runnable {
	final ExploreAppCategory category;

	/**
	 * <p>Creates the <code>Runnable</code> responsible for reporting
	 * app-details lookup failures.</p>
	 */
	AppLoadFailed(ExploreAppCategory category) {
		this.category = category;
	}

	/**
	 * <p>Shows an error toast and closes the page.</p>
	 */
	public void run() {
		// Long toast, then finish(), so the category page never stays open after a failed app
		// lookup.
		Toast.makeText(
			category,
			"App load failed",
			Toast.LENGTH_LONG
		).show();
		category.finish();
	}
}
