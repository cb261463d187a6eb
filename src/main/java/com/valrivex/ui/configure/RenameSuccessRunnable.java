package com.valrivex.ui.configure;

import android.widget.Toast;

class RenameSuccessRunnable implements Runnable {
    final ConfigureDetail detail;

    RenameSuccessRunnable(ConfigureDetail detail) {
        this.detail = detail;
    }

    /**
     * Short toast only; the caller requests the detail again to show the new name.
     */
    @Override
    public void run() {
        Toast.makeText(detail, "نام برنامه تغییر یافت.", Toast.LENGTH_SHORT).show();
    }
}
