/*
 * Shows a fixed short toast on the ConfigurePage activity, with no retry, reload or other change
 * of state.
 */
package com.valrivex.ui.configure;

import android.widget.Toast;

class ShowPageApplyErrorRunnable implements Runnable {

    final ConfigurePage activity;

    ShowPageApplyErrorRunnable(ConfigurePage activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Toast.makeText(activity, "خطایی در اعمال صفحه اصلی رخ داد.", Toast.LENGTH_SHORT).show();
    }
}
