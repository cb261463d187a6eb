/*
 * Shows a short error toast on the TableEntrySelector page and then finishes it, returning to the
 * page below.
 */
package com.valrivex.ui.page;

import android.widget.Toast;

class TableLoadErrorRunnable implements Runnable {
    final TableEntrySelector selector;

    TableLoadErrorRunnable(TableEntrySelector selector) {
        this.selector = selector;
    }

    @Override public void run() {
        Toast.makeText(selector,
                       "خطایی در دریافت اطلاعات جدول رخ داد.",
                       Toast.LENGTH_SHORT).show();
        selector.finish();
    }
}
