/*
 * Shows a long toast on UserFirstProfile with a fixed Persian error text; the screen stays open.
 */
package com.valrivex.ui.page;

import android.widget.Toast;

class ProfileRetryToast implements Runnable{
    final UserFirstProfile profile;

    ProfileRetryToast(final UserFirstProfile profile) {
        this.profile = profile;
    }

    @Override
    public void run() {
        // No retry is started here.
        Toast.makeText(this.profile, "خطایی رخ داد", Toast.LENGTH_LONG).show();
    }
}
