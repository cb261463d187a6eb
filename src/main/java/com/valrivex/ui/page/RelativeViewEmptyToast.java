/*
 * Shows a long toast on the Custom activity reporting that the relative page view is empty; the
 * activity stays open.
 */
package com.valrivex.ui.page;

import android.widget.Toast;

class RelativeViewEmptyToast implements Runnable{
    final Custom custom;

    RelativeViewEmptyToast(final Custom custom) {
        this.custom = custom;
    }

    @Override
    public void run() {
        // The English text is fixed.
        Toast.makeText(this.custom, "Get pageRelativeView is empty", Toast.LENGTH_LONG).show();
    }
}
