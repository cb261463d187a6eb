/*
 * Shows a long fixed error toast on the ChannelCreate screen and leaves that screen open, unlike
 * the About error path.
 */
package com.valrivex.ui.page;

import android.widget.Toast;

class ChannelCreateErrorToast implements Runnable {
	final ChannelCreate channelCreate;

	ChannelCreateErrorToast(ChannelCreate channelCreate){
		this.channelCreate = channelCreate;
	}

	@Override public void run() {
		Toast.makeText(channelCreate, "خطایی در ایجاد برنامه رخ داد.", Toast.LENGTH_LONG).show();
	}
}
