package com.valrivex.ui.page;

import android.widget.Toast;

class PageNotFoundToast implements Runnable{
    final Custom custom;

    PageNotFoundToast(final Custom custom) {
        this.custom = custom;
    }

    @Override
    public void run() {
        // Duration 1 is Toast.LENGTH_LONG; the text is fixed.
        Toast.makeText(this.custom, "Page not found", 1).show();
    }
}
