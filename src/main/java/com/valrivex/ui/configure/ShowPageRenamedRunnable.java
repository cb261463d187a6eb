/*
 * Shows a fixed short toast, then calls the activity's loadData so that a data reload follows the
 * message.
 */
package com.valrivex.ui.configure;

import android.widget.Toast;

class ShowPageRenamedRunnable implements Runnable {

    final ConfigurePage activity;

    ShowPageRenamedRunnable(ConfigurePage activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Toast.makeText(activity, "نام صفحه تغییر یافت", Toast.LENGTH_SHORT).show();
        activity.loadData();
    }
}
