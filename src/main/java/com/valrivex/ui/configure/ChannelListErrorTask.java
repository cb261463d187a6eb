package com.valrivex.ui.configure;

import android.widget.Toast;

class ChannelListErrorTask implements Runnable {
    ConfigureChannel i;
    ChannelListErrorTask(ConfigureChannel i) { this.i = i; }
    /**
     * Long toast, then finishes ConfigureChannel; same behaviour as ChannelListLoadErrorTask.
     */
    public void run() { Toast.makeText(i,"خطایی در دریافت لیست کانال ها رخ داد.", Toast.LENGTH_LONG).show(); i.finish(); }
}
