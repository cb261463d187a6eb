/*
 * Runnable that shows a fixed long toast on the ConfigureChannel screen;
 * ConfigureChannel.onDeleteError posts it to the UI thread.
 */
package com.valrivex.ui.configure;

import android.widget.Toast;

class ChannelDeleteErrorToast implements Runnable
{
    final ConfigureChannel channel;
    ChannelDeleteErrorToast(ConfigureChannel configureChannel) {
        this.channel = configureChannel;
    }

    @Override
    public void run() {
        Toast.makeText(this.channel, "خطایی در حذف کانال رخ داد.", Toast.LENGTH_LONG).show();
    }
}
