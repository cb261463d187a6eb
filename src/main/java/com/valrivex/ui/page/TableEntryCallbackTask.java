package com.valrivex.ui.page;

/**
 * Dispatches a message to the TableEntry's callback.
 */
class TableEntryCallbackTask implements Runnable {
    final TableEntry entry;
    final String text;

    TableEntryCallbackTask(TableEntry entry, String text) {
        this.entry = entry;
        this.text = text;
    }

    public void run() {
        // When no callback is set, the message is dropped; getSupportActionBar is read twice.
        if (this.entry.getSupportActionBar() != null) {
            this.entry.getSupportActionBar().setSubtitle(this.text);
        }
    }
}
