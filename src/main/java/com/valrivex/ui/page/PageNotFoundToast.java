/*
 * Shows a long "Page not found" toast on the Custom activity; the activity is left open.
 */
package com.valrivex.ui.page;

import android.widget.Toast;

class PageNotFoundToast implements Runnable{
    final Custom custom;

    PageNotFoundToast(final Custom custom) {
        this.custom = custom;
    }

    @Override
    public void run() {
        // The text is fixed.
        Toast.makeText(this.custom, "Page not found", Toast.LENGTH_LONG).show();
    }
}
