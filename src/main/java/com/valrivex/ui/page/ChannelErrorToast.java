/*
 * UI-thread runnable that shows a long error toast over the Channel activity and then finishes
 * that activity.
 */
package com.valrivex.ui.page;

import android.widget.Toast;

class ChannelErrorToast implements Runnable {
    final Channel channel;

    ChannelErrorToast(Channel channel) {
        this.channel = channel;
    }

    @Override
    public void run() {
        Toast.makeText(channel, "خطایی در دریافت لیست پست ها رخ داد.", Toast.LENGTH_LONG).show();
        channel.finish();
    }
}
