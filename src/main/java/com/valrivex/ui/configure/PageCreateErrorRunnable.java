/*
 * Shows a long toast on the page screen saying that creating a page failed.
 */
package com.valrivex.ui.configure;

import android.widget.Toast;

class PageCreateErrorRunnable implements Runnable {
    final ConfigurePage page;

    PageCreateErrorRunnable(ConfigurePage page) {
        this.page = page;
    }

    @Override
    public void run() {
        Toast.makeText(page, "خطایی در ایجاد صفحه رخ داد.", Toast.LENGTH_LONG).show();
    }
}
