package com.valrivex.ui.page;

import android.widget.Toast;

/**
 * Functional implementation of {@link Runnable} for {@link ChannelCreate}.<br/>
 *
 * @see ChannelCreate
 * @see Runnable
 */
class ShowChannelCreateError implements Runnable {
	final ChannelCreate channelCreate;

	/**
	 * <p>Creates the <code>Runnable</code> responsible for showing a
	 * channel creation error.</p>
	 */
	ShowChannelCreateError(ChannelCreate channelCreate) {
		this.channelCreate = channelCreate;
	}

	/**
	 * <p>Presents the channel creation error alert.</p>
	 */
	public void run() {
		// Uses LENGTH_LONG and never calls finish(), so the ChannelCreate page stays open after
		// the error.
		Toast.makeText(
			channelCreate,
			"خطایی در ایجاد کانال رخ داد.",
			Toast.LENGTH_LONG
		).show();
	}
}
