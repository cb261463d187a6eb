package com.valrivex.ui.configure;

import android.widget.Toast;

class ChannelCreateErrorTask implements Runnable {
    ConfigureChannel i;
    ChannelCreateErrorTask(ConfigureChannel i) { this.i = i; }
    /**
     * Long toast only; the channel screen stays open, unlike the list errors.
     */
    public void run() { Toast.makeText(i,"خطایی در ایجاد کانال رخ داد.", Toast.LENGTH_LONG).show(); }
}
