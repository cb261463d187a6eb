/*
 * Reports a failed save on ProductDetail with a short toast, then turns the save button back on.
 */
package com.valrivex.ui.page;

import android.widget.Toast;

class ReloadTask implements Runnable{
    final ProductDetail detail;

    ReloadTask(final ProductDetail detail) {
        this.detail = detail;
    }

    @Override
    public void run() {
        Toast.makeText(this.detail, "خطایی در ثبت اطلاعات رخ داد.", Toast.LENGTH_SHORT).show();
        // Re-enables save so the user can retry.
        this.detail.saveButton.setEnabled(true);
    }
}
