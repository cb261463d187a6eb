/*
 * Blanks the ChannelCreate screen's action-bar subtitle with an empty string; when
 * getSupportActionBar returns null, nothing happens.
 */
package com.valrivex.ui.page;

class ChannelCreateEmptyCallback implements Runnable {
	final ChannelCreate channelCreate;

	ChannelCreateEmptyCallback(ChannelCreate channelCreate){
		this.channelCreate = channelCreate;
	}

	@Override
	public void run() {
		if (channelCreate.getSupportActionBar() != null)
			channelCreate.getSupportActionBar().setSubtitle("");
	}
}
