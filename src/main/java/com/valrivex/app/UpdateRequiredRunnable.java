/*
 * Shows a short toast with a fixed message and then finishes the activity, so the screen cannot be
 * used further.
 */
package com.valrivex.app;

import android.widget.Toast;

class UpdateRequiredRunnable implements Runnable {
    final MainActivity activity;

    UpdateRequiredRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Toast.makeText(activity, "نسخه جدید را نصب کنید.", Toast.LENGTH_SHORT).show();
        activity.finish();
    }
}
