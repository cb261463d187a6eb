package com.valrivex.ui.configure;

import android.widget.Toast;

class ChannelListLoadErrorTask implements Runnable {
    ConfigureChannel i;
    ChannelListLoadErrorTask(ConfigureChannel i) { this.i = i; }
    /**
     * Long toast, then finishes ConfigureChannel; same behaviour as ChannelListErrorTask.
     */
    public void run() { Toast.makeText(i,"خطایی در دریافت لیست کانال ها رخ داد.", Toast.LENGTH_LONG).show(); i.finish(); }
}
