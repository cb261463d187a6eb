/*
 * Shows a fixed long toast, then finishes the activity. The toast still appears because toasts
 * outlive the activity that shows them.
 */
package com.valrivex.ui.configure;

import android.widget.Toast;

class ShowChatListErrorRunnable implements Runnable {

    final ConfigureChat activity;

    ShowChatListErrorRunnable(ConfigureChat activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Toast.makeText(activity, "خطایی در دریافت لیست چت ها رخ داد.", Toast.LENGTH_LONG).show();
        activity.finish();
    }
}
