/*
 * Runnable that closes the given AboutEdit activity by calling finish each time it runs.
 */
package com.valrivex.ui.page;

/**
 * Finishes the current activity.
 */
class AboutEditFinishTask implements Runnable {
    final AboutEdit edit;

    AboutEditFinishTask(AboutEdit edit) {
        this.edit = edit;
    }

    public void run() {
        this.edit.finish();
    }
}
