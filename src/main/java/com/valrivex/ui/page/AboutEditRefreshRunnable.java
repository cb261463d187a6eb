/*
 * Runnable that calls setupViews() on the held AboutEdit activity each time it runs.
 */
package com.valrivex.ui.page;

class AboutEditRefreshRunnable implements Runnable {
    final AboutEdit activity;

    AboutEditRefreshRunnable(AboutEdit c) {
        activity = c;
    }

    @Override
    public void run() {
        activity.setupViews();
    }
}
