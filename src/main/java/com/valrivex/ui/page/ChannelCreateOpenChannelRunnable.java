/*
 * Opens the Channel screen for the channel id supplied at construction, then finishes
 * ChannelCreate so that it leaves the back stack.
 */
package com.valrivex.ui.page;

import android.content.Intent;

class ChannelCreateOpenChannelRunnable implements Runnable {
	final ChannelCreate channelCreate;
	final int channelId;

	ChannelCreateOpenChannelRunnable(ChannelCreate channelCreate, int channelId) {
		this.channelCreate = channelCreate;
		this.channelId = channelId;
	}

	@Override
	public void run() {
		Intent intent = new Intent(channelCreate, Channel.class);
		// appId is read from the creating screen when this runs, not captured at construction, and
		// justCreated is always true.
		intent.putExtra("appId", channelCreate.appId);
		intent.putExtra("channelId", channelId);
		intent.putExtra("justCreated", true);
		channelCreate.startActivity(intent);
		channelCreate.finish();
	}
}
