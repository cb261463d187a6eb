/*
 * Shows a short fixed error toast on the About page and, unlike the load-error runnable, leaves
 * the page open.
 */
package com.valrivex.ui.page;

import android.widget.Toast;

class AboutUnsubscribeError implements Runnable {
    final About about;

    AboutUnsubscribeError(About about) {
        this.about = about;
    }

    public void run() {
        Toast.makeText(about, "خطایی در ثبت دنبال کردن رخ داد.", Toast.LENGTH_SHORT).show();
    }
}
