/*
 * Runnable for the UI thread: shows a short toast saying no more apps may be created, then closes
 * the AppCreate screen.
 */
package com.valrivex.ui.page;

import android.widget.Toast;

class AppCreateLimitReached implements Runnable {
    final AppCreate appCreate;

    AppCreateLimitReached(AppCreate appCreate) {
        this.appCreate = appCreate;
    }

    @Override
    public void run() {
        Toast.makeText(appCreate, "شما بیش از این اجازه ساخت برنامه ندارید.",
                Toast.LENGTH_SHORT).show();
        appCreate.finish();
    }
}
