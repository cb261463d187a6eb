/*
 * Shows a short error toast over the given AboutEdit screen and then finishes that screen.
 */
package com.valrivex.ui.page;

import android.widget.Toast;

class AboutEditErrorTask implements Runnable {
    final AboutEdit edit;

    AboutEditErrorTask(AboutEdit edit) {
        this.edit = edit;
    }

    @Override
    public void run() {
        Toast.makeText(this.edit, "خطایی در دریافت اطلاعات درباره رخ داد.", Toast.LENGTH_SHORT).show();
        this.edit.finish();
    }
}
