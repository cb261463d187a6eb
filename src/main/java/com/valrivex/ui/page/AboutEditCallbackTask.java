/*
 * Runnable that shows the given text as the subtitle of the AboutEdit activity's support action
 * bar, and does nothing when that activity has no action bar.
 */
package com.valrivex.ui.page;

/**
 * Dispatches a message to the AboutEdit's callback.
 */
class AboutEditCallbackTask implements Runnable {
    final AboutEdit edit;
    final String text;

    AboutEditCallbackTask(AboutEdit edit, String text) {
        this.edit = edit;
        this.text = text;
    }

    public void run() {
        if (this.edit.getSupportActionBar() != null) {
            this.edit.getSupportActionBar().setSubtitle(this.text);
        }
    }
}
