/*
 * Shows a long toast on the page screen saying that deleting the page failed.
 */
package com.valrivex.ui.configure;

import android.widget.Toast;

class PageDeleteErrorRunnable implements Runnable {
    final ConfigurePage page;

    PageDeleteErrorRunnable(ConfigurePage page) {
        this.page = page;
    }

    @Override
    public void run() {
        Toast.makeText(page, "خطایی در حذف صفحه رخ داد.", Toast.LENGTH_LONG).show();
    }
}
