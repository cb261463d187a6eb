/*
 * Calls the activity's initContent when run, so a posted runnable can rebuild the whole screen.
 */
package com.valrivex.ui.configure;

class RebuildLayoutRunnable implements Runnable {

    final ConfigureChat activity;

    RebuildLayoutRunnable(ConfigureChat activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.initContent();
    }
}
