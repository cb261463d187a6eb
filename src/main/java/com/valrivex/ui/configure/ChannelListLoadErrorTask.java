package com.valrivex.ui.configure;

import android.widget.Toast;

class ChannelListLoadErrorTask implements Runnable {
    ConfigureChannel channel;
    ChannelListLoadErrorTask(ConfigureChannel channel) { this.channel = channel; }
    /**
     * Long toast, then finishes ConfigureChannel; same behaviour as ChannelListErrorTask.
     */
    public void run() { Toast.makeText(channel,"خطایی در دریافت لیست کانال ها رخ داد.", Toast.LENGTH_LONG).show(); channel.finish(); }
}
