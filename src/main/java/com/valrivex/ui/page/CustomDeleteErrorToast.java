/*
 * Runnable that shows a short toast on the Custom page saying, in Persian, that an error occurred
 * while deleting.
 */
package com.valrivex.ui.page;

import android.widget.Toast;

class CustomDeleteErrorToast implements Runnable {
    final Custom custom;

    CustomDeleteErrorToast(Custom custom) {
        this.custom = custom;
    }

    @Override
    public void run() {
        Toast.makeText(custom, "خطایی در حذف رخ داد.", Toast.LENGTH_SHORT).show();
    }
}
