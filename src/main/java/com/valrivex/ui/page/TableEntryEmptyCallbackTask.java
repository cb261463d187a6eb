package com.valrivex.ui.page;

/**
 * Dispatches an empty message to the TableEntry's callback.
 */
class TableEntryEmptyCallbackTask implements Runnable {
    final TableEntry entry;

    TableEntryEmptyCallbackTask(TableEntry entry) {
        this.entry = entry;
    }

    public void run() {
        // This sends an empty string, not null, and is skipped when no callback is set.
        if (this.entry.getSupportActionBar() != null) {
            this.entry.getSupportActionBar().setSubtitle("");
        }
    }
}
