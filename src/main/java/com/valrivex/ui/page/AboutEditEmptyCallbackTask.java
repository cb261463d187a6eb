package com.valrivex.ui.page;

/**
 * Dispatches an empty message to the AboutEdit's callback.
 */
class AboutEditEmptyCallbackTask implements Runnable {
    final AboutEdit edit;

    AboutEditEmptyCallbackTask(AboutEdit edit) {
        this.edit = edit;
    }

    public void run() {
        // This sends an empty string, never null; nothing happens without a callback.
        if (this.edit.getSupportActionBar() != null) {
            this.edit.getSupportActionBar().setSubtitle("");
        }
    }
}
