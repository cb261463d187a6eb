/*
 * Shows a short fixed error toast on the About page and, unlike the load-error runnable, leaves
 * the page open.
 */
package com.valrivex.ui.page;

import android.widget.Toast;

class AboutChangeError implements Runnable {
    final About about;

    AboutChangeError(About about) {
        this.about = about;
    }

    public void run() {
        Toast.makeText(about, "خطایی در ثبت تغییر رخ داد.", Toast.LENGTH_SHORT).show();
    }
}
