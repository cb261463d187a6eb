/*
 * Reports a failed load on the About page with a short fixed toast, then closes the page.
 */
package com.valrivex.ui.page;

import android.widget.Toast;

class AboutLoadError implements Runnable {
    final About about;

    AboutLoadError(About about) {
        this.about = about;
    }

    public void run() {
        Toast.makeText(about, "خطایی در دریافت اطلاعات درباره رخ داد.", Toast.LENGTH_SHORT).show();
        about.finish();
    }
}
