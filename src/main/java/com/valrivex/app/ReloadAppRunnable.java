/*
 * Reopens the page for the activity's current app, passing true as the flag only when sessionId is
 * nonzero.
 */
package com.valrivex.app;

class ReloadAppRunnable implements Runnable {
    final MainActivity activity;

    ReloadAppRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        MainActivity.openAppPage(activity.app, activity, activity.sessionId != 0L);
    }
}
