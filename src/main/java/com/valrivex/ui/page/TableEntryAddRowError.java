/*
 * Shows a short fixed error toast on TableEntry and, unlike the load-error runnables, keeps the
 * screen open.
 */
package com.valrivex.ui.page;

import android.widget.Toast;

class TableEntryAddRowError implements Runnable {
    final TableEntry entry;

    TableEntryAddRowError(TableEntry tableEntry) {
        entry = tableEntry;
    }

    public void run() {
        Toast.makeText(entry, "خطایی در افزودن ردیف رخ داد.", Toast.LENGTH_SHORT).show();
    }
}
