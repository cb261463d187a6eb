/*
 * Shows a short toast on the detail screen saying that renaming failed.
 */
package com.valrivex.ui.configure;

import android.widget.Toast;

class RenameErrorRunnable implements Runnable {
    final ConfigureDetail detail;

    RenameErrorRunnable(ConfigureDetail detail) {
        this.detail = detail;
    }

    @Override
    public void run() {
        Toast.makeText(detail, "خطایی در تغییر نام رخ داد.", Toast.LENGTH_SHORT).show();
    }
}
