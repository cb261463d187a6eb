/*
 * Runnable that shows a long toast on ConfigureChannel saying channel creation failed, and leaves
 * the screen open.
 */
package com.valrivex.ui.configure;

import android.widget.Toast;

class ChannelCreateErrorTask implements Runnable {
    ConfigureChannel channel;
    ChannelCreateErrorTask(ConfigureChannel channel) { this.channel = channel; }
    public void run() { Toast.makeText(channel,"خطایی در ایجاد کانال رخ داد.", Toast.LENGTH_LONG).show(); }
}
