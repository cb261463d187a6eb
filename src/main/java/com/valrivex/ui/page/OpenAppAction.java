package com.valrivex.ui.page;

import com.valrivex.app.MainActivity;

import app.chunk.Track;

/**
 * Functional implementation of {@link Runnable} for {@link ExploreApp}.<br/>
 *
 * @see ExploreApp
 * @see Runnable
 */
class OpenAppAction implements Runnable {
	final ExploreAppItemClick listener;
	final Track item;

	/**
	 * <p>Creates the <code>Runnable</code> responsible for opening the
	 * app referenced by the tapped card.</p>
	 */
	OpenAppAction(ExploreAppItemClick listener, Track item) {
		this.listener = listener;
		this.item = item;
	}

	/**
	 * <p>Opens the app associated with this card.</p>
	 */
	public void run() {
		// Opens the page for the tapped Track from the ExploreApp activity. It passes false where
		// ExploreAppCategoryOpen passes true.
		MainActivity.openAppPage(item, listener.holder.activity, false);
	}
}
