package com.valrivex.ui.page;

import android.widget.Toast;

class RenameErrorToastRunnable implements Runnable {
    final Custom custom;

    RenameErrorToastRunnable(Custom custom) {
        this.custom = custom;
    }

    @Override
    public void run() {
        // Shows a short toast; the rename dialog stays open so the name can be sent again.
        Toast.makeText(custom, "خطایی در تغییر نام صفحه رخ داد.", Toast.LENGTH_SHORT).show();
    }
}
