/*
 * Shows a long "Failed to get page" toast on the Custom activity, then finishes that activity.
 */
package com.valrivex.ui.page;

import android.widget.Toast;

class PageLoadFailureHandler implements Runnable {
    final Custom custom;

    PageLoadFailureHandler(Custom custom) {
        this.custom = custom;
    }

    @Override
    public void run() {
        Toast.makeText(this.custom, "Failed to get page", Toast.LENGTH_LONG).show();
        this.custom.finish();
    }
}
