/*
 * Runnable that shows a short toast on TableEntrySelector saying an error occurred while receiving
 * the rows; the page stays open.
 */
package com.valrivex.ui.page;

import android.widget.Toast;

class TableEntrySelectorErrorToast implements Runnable {
    final TableEntrySelector selector;

    TableEntrySelectorErrorToast(TableEntrySelector selector) {
        this.selector = selector;
    }

    @Override
    public void run() {
        Toast.makeText(selector, "خطایی در دریافت ردیف ها رخ داد.", Toast.LENGTH_SHORT).show();
    }
}
