package com.valrivex.ui.page;

import android.widget.Toast;

class RelativeViewEmptyToast implements Runnable{
    final Custom custom;

    RelativeViewEmptyToast(final Custom custom) {
        this.custom = custom;
    }

    @Override
    public void run() {
        // Duration 1 is Toast.LENGTH_LONG; the English text is fixed.
        Toast.makeText(this.custom, "Get pageRelativeView is empty", 1).show();
    }
}
