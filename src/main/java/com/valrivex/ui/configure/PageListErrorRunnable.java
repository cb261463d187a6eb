/*
 * Shows a long toast saying that the page list could not be fetched, then finishes the page screen
 * instead of leaving it open without a list.
 */
package com.valrivex.ui.configure;

import android.widget.Toast;

class PageListErrorRunnable implements Runnable {
    final ConfigurePage page;

    PageListErrorRunnable(ConfigurePage page) {
        this.page = page;
    }

    @Override
    public void run() {
        Toast.makeText(page, "خطایی در دریافت لیست صفحات رخ داد.", Toast.LENGTH_LONG).show();
        page.finish();
    }
}
