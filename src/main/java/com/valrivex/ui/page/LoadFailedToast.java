/*
 * Runnable that shows a fixed load-failure message as a long toast on a BaseServiceActivity.
 * Unlike AppLoadFailedTask, it leaves the activity open.
 */
package com.valrivex.ui.page;

import android.widget.Toast;

/**
 * Shows a toast with the load-failure message.
 */
class LoadFailedToast implements Runnable {
    final BaseServiceActivity page;

    LoadFailedToast(BaseServiceActivity page) {
        this.page = page;
    }

    public void run() {
        Toast.makeText(this.page, "Failed to load app", Toast.LENGTH_LONG).show();
    }
}
