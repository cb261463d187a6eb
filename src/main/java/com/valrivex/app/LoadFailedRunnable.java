/*
 * Shows a long failure toast, then finishes the activity only when its sessionId is nonzero; with
 * sessionId 0 the screen stays open.
 */
package com.valrivex.app;

import android.widget.Toast;

class LoadFailedRunnable implements Runnable {
    final MainActivity activity;

    LoadFailedRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Toast.makeText(activity, "Failed to get app", Toast.LENGTH_LONG).show();
        if (activity.sessionId != 0) {
            activity.finish();
        }
    }
}
