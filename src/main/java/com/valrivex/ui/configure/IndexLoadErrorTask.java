/*
 * Runnable that shows a short toast saying the home-page settings list could not be fetched, then
 * finishes ConfigureIndex.
 */
package com.valrivex.ui.configure;

import android.widget.Toast;

class IndexLoadErrorTask implements Runnable {
    ConfigureIndex index;
    IndexLoadErrorTask(ConfigureIndex index) { this.index = index; }
    public void run() { Toast.makeText(index,"خطایی در دریافت لیست مشخصات صفحه اصلی رخ داد.",Toast.LENGTH_SHORT).show(); index.finish(); }
}
