/*
 * Shows a fixed short toast on the ConfigureTableField activity. Nothing else changes, so the
 * field form keeps its current input.
 */
package com.valrivex.ui.configure;

import android.widget.Toast;

class ShowTableFieldCreateErrorRunnable implements Runnable {

    final ConfigureTableField activity;

    ShowTableFieldCreateErrorRunnable(ConfigureTableField activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Toast.makeText(activity, "خطایی در ایجاد ستون رخ داد.", Toast.LENGTH_SHORT).show();
    }
}
