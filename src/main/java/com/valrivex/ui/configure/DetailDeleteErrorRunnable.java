/*
 * Shows a long toast on the detail screen saying that deleting the app failed.
 */
package com.valrivex.ui.configure;

import android.widget.Toast;

class DetailDeleteErrorRunnable implements Runnable {
    final ConfigureDetail detail;

    DetailDeleteErrorRunnable(ConfigureDetail detail) {
        this.detail = detail;
    }

    @Override
    public void run() {
        Toast.makeText(detail, "خطایی در حذف برنامه رخ داد.", Toast.LENGTH_LONG).show();
    }
}
