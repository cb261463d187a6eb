/*
 * Shows a fixed long-duration toast on the ConfigureChat activity. It only notifies, leaving the
 * activity open and its state unchanged.
 */
package com.valrivex.ui.configure;

import android.widget.Toast;

class ShowChatCreateErrorRunnable implements Runnable {

    final ConfigureChat activity;

    ShowChatCreateErrorRunnable(ConfigureChat activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Toast.makeText(activity, "خطایی در ایجاد چت رخ داد.", Toast.LENGTH_LONG).show();
    }
}
