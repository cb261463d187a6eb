/*
 * Shows a short error toast with a fixed message and leaves the activity open, unlike the
 * load-failure runnables that finish it.
 */
package com.valrivex.app;

import android.widget.Toast;

class ListErrorRunnable implements Runnable {
    final MainActivity activity;

    ListErrorRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Toast.makeText(activity, "خطایی در دریافت لیست برنامه ها رخ داد.", Toast.LENGTH_SHORT).show();
    }
}
