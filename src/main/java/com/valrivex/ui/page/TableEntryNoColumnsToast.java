/*
 * Shows a short fixed toast saying no columns are defined, then finishes TableEntry without
 * setting a result.
 */
package com.valrivex.ui.page;

import android.widget.Toast;

class TableEntryNoColumnsToast implements Runnable {
    final TableEntry entry;

    TableEntryNoColumnsToast(TableEntry o) {
        entry = o;
    }

    @Override
    public void run() {
        Toast.makeText(entry, "هیچ ستونی تعریف نشده است.", Toast.LENGTH_SHORT).show();
        entry.finish();
    }
}
