/*
 * Runnable that shows a short toast on the AppCreate activity saying, in Persian, that an error
 * occurred while creating the app; the page stays open.
 */
package com.valrivex.ui.page;

import android.widget.Toast;

class AppCreateErrorToast implements Runnable {
    final AppCreate create;

    AppCreateErrorToast(AppCreate create) {
        this.create = create;
    }

    @Override
    public void run() {
        Toast.makeText(create, "خطایی در ایجاد برنامه رخ داد.", Toast.LENGTH_SHORT).show();
    }
}
