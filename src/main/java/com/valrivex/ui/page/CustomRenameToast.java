/*
 * Confirms a page rename with a short toast saying the page name was changed, then reloads the
 * Custom page data.
 */
package com.valrivex.ui.page;

import android.widget.Toast;

class CustomRenameToast implements Runnable {
    final Custom custom;

    CustomRenameToast(Custom custom) {
        this.custom = custom;
    }

    @Override
    public void run() {
        Toast.makeText(custom, "نام صفحه تغییر یافت", Toast.LENGTH_SHORT).show();
        custom.loadData();
    }
}
