package com.valrivex.ui.page;

import android.widget.Toast;

/**
 * Shows a toast indicating failure to load table information and finishes the activity.
 */
class TableEntryLoadFailToast implements Runnable {
    final TableEntry entry;

    TableEntryLoadFailToast(TableEntry entry) {
        this.entry = entry;
    }

    /**
     * This shows a short toast, then finishes the entry page; the toast stays visible after the
     * page closes.
     */
    public void run() {
        Toast.makeText(this.entry, "خطایی در دریافت اطلاعات جدول رخ داد.", Toast.LENGTH_SHORT).show();
        this.entry.finish();
    }
}
