/*
 * Shows the same long fixed error toast as ChannelCreateErrorToast on the ChannelCreate screen,
 * without closing the screen.
 */
package com.valrivex.ui.page;

import android.widget.Toast;

class ChannelCreateFailureToast implements Runnable {
	final ChannelCreate channelCreate;

	ChannelCreateFailureToast(ChannelCreate channelCreate){
		this.channelCreate = channelCreate;
	}

	@Override public void run() {
		Toast.makeText(channelCreate, "خطایی در ایجاد برنامه رخ داد.", Toast.LENGTH_LONG).show();
	}
}
