/*
 * Shows a long toast saying the app failed to load, then finishes the activity, closing the
 * screen.
 */
package com.valrivex.app;

import android.widget.Toast;

class AppLoadFailedRunnable implements Runnable {
    final MainActivity activity;

    AppLoadFailedRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Toast.makeText(activity, "App load failed", Toast.LENGTH_LONG).show();
        activity.finish();
    }
}
