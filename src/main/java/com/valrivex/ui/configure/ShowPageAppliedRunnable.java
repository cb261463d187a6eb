/*
 * Shows a fixed short toast on the ConfigurePage activity and changes nothing else, so it serves
 * only as feedback.
 */
package com.valrivex.ui.configure;

import android.widget.Toast;

class ShowPageAppliedRunnable implements Runnable {

    final ConfigurePage activity;

    ShowPageAppliedRunnable(ConfigurePage activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Toast.makeText(activity, "صفحه اصلی شد", Toast.LENGTH_SHORT).show();
    }
}
