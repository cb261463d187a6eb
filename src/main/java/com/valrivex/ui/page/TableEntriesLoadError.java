/*
 * Reports a failed table data load with a short fixed toast, then finishes TableEntries instead of
 * leaving it open.
 */
package com.valrivex.ui.page;

import android.widget.Toast;

class TableEntriesLoadError implements Runnable {
    final TableEntries entries;

    TableEntriesLoadError(TableEntries tableEntries) {
        entries = tableEntries;
    }

    public void run() {
        Toast.makeText(entries, "خطایی در دریافت اطلاعات جدول رخ داد.", Toast.LENGTH_SHORT).show();
        entries.finish();
    }
}
