/*
 * Runnable for a failed channel-list fetch: unlike the create-error task, it does not leave the
 * ConfigureChannel screen open.
 */
package com.valrivex.ui.configure;

import android.widget.Toast;

class ChannelListErrorTask implements Runnable {
    ConfigureChannel channel;
    ChannelListErrorTask(ConfigureChannel channel) { this.channel = channel; }
    /**
     * Long toast, then finishes ConfigureChannel.
     */
    public void run() { Toast.makeText(channel,"خطایی در دریافت لیست کانال ها رخ داد.", Toast.LENGTH_LONG).show(); channel.finish(); }
}
