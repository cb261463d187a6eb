/*
 * Shows a short fixed toast reporting a failed row edit; TableEntry stays open.
 */
package com.valrivex.ui.page;

import android.widget.Toast;

class TableEntryEditErrorToast implements Runnable {
    final TableEntry entry;

    TableEntryEditErrorToast(TableEntry o) {
        entry = o;
    }

    @Override
    public void run() {
        Toast.makeText(entry, "خطایی در ویرایش ردیف رخ داد.", Toast.LENGTH_SHORT).show();
    }
}
