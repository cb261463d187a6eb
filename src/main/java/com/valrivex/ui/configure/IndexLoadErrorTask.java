package com.valrivex.ui.configure;

import android.widget.Toast;

class IndexLoadErrorTask implements Runnable {
    ConfigureIndex i;
    IndexLoadErrorTask(ConfigureIndex i) { this.i = i; }
    /**
     * Shows a short toast, then finishes ConfigureIndex.
     */
    public void run() { Toast.makeText(i,"خطایی در دریافت لیست مشخصات صفحه اصلی رخ داد.",Toast.LENGTH_SHORT).show(); i.finish(); }
}
