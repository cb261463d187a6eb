/*
 * Shows a fixed short toast on the ConfigurePage activity, with no retry, reload or other change
 * of state.
 */
package com.valrivex.ui.configure;

import android.widget.Toast;

class ShowPageRenameErrorRunnable implements Runnable {

    final ConfigurePage activity;

    ShowPageRenameErrorRunnable(ConfigurePage activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Toast.makeText(activity, "خطایی در تغییر نام صفحه رخ داد.", Toast.LENGTH_SHORT).show();
    }
}
