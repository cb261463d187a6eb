package com.valrivex.ui.page;

import android.widget.Toast;

/**
 * Shows a permission denied toast and finishes the activity.
 */
class TablePermissionDeniedTask implements Runnable {
    final TableEntry entry;

    TablePermissionDeniedTask(TableEntry entry) {
        this.entry = entry;
    }

    /**
     * This shows a short toast, then closes the entry page, so no entry work continues.
     */
    public void run() {
        Toast.makeText(this.entry, "خطای دسترسی", Toast.LENGTH_SHORT).show();
        this.entry.finish();
    }
}
