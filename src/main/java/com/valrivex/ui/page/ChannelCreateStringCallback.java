/*
 * Puts the given text in the ChannelCreate screen's action-bar subtitle; the text is fixed when
 * the callback is built, and a missing action bar skips the update.
 */
package com.valrivex.ui.page;

class ChannelCreateStringCallback implements Runnable {
	final ChannelCreate channelCreate;
	final String text;

	ChannelCreateStringCallback(ChannelCreate channelCreate, String text) {
		this.channelCreate = channelCreate;
		this.text = text;
	}

	@Override
	public void run() {
		if (channelCreate.getSupportActionBar() != null)
			channelCreate.getSupportActionBar().setSubtitle(text);
	}
}
