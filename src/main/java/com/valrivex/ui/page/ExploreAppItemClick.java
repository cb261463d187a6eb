package com.valrivex.ui.page;

import android.view.View;

import app.chunk.Track;

/**
 * Functional implementation of {@link View.OnClickListener} for {@link ExploreApp}.<br/>
 *
 * @see ExploreApp
 * @see View.OnClickListener
 */
class ExploreAppItemClick implements View.OnClickListener {
	final ExploreApp.CategoryPanel holder;

	/**
	 * <p>Creates the listener responsible for opening the tapped app.</p>
	 */
	ExploreAppItemClick(ExploreApp.CategoryPanel holder) {
		this.holder = holder;
	}

	/**
	 * <p>Launches the app bound to the tapped card.</p>
	 *
	 * @param view Tapped view.
	 */
	public void onClick(View view) {
		// The tag must be a Track or null. Any other type throws ClassCastException.
		Track tag = (Track) view.getTag();
		// Views without a tag are ignored.
		if (tag == null) return;
		// onClick already runs on the UI thread, so runOnUiThread runs the action at once.
		holder.activity.runOnUiThread(
            new OpenAppAction(this, tag)
        );
	}
}
