/*
 * Runnable that shows a short toast on the AppCreate activity saying, in Persian, that the app was
 * not created, without closing the page.
 */
package com.valrivex.ui.page;

import android.widget.Toast;

class AppCreateFailToast implements Runnable {
    final AppCreate create;

    AppCreateFailToast(AppCreate create) {
        this.create = create;
    }

    @Override
    public void run() {
        Toast.makeText(create, "برنامه ایجاد نشد.", Toast.LENGTH_SHORT).show();
    }
}
