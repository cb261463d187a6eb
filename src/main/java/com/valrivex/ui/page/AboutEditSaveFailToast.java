package com.valrivex.ui.page;

import android.widget.Toast;

/**
 * Shows a toast indicating failure to save app details.
 */
class AboutEditSaveFailToast implements Runnable {
    final AboutEdit edit;

    AboutEditSaveFailToast(AboutEdit edit) {
        this.edit = edit;
    }

    /**
     * This only reports the failure; the activity stays open afterwards.
     */
    public void run() {
        Toast.makeText(this.edit, "خطایی در ثبت اطلاعات رخ داد.", Toast.LENGTH_SHORT).show();
    }
}
