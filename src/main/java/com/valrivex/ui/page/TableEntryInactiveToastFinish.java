/*
 * Shows a short fixed toast saying the table is not active, then finishes TableEntry without
 * setting a result.
 */
package com.valrivex.ui.page;

import android.widget.Toast;

class TableEntryInactiveToastFinish implements Runnable {
    final TableEntry entry;

    TableEntryInactiveToastFinish(TableEntry o) {
        entry = o;
    }

    @Override
    public void run() {
        Toast.makeText(entry, "جدول فعال نیست.", Toast.LENGTH_SHORT).show();
        entry.finish();
    }
}
