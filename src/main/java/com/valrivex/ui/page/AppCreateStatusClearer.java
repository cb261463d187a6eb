/*
 * Runnable that blanks the AppCreate action bar subtitle, and does nothing when the activity has
 * no support action bar.
 */
package com.valrivex.ui.page;

class AppCreateStatusClearer implements Runnable {
    final AppCreate appCreate;

    AppCreateStatusClearer(AppCreate appCreate) {
        this.appCreate = appCreate;
    }

    @Override
    public void run() {
        if(appCreate.getSupportActionBar() != null)
            appCreate.getSupportActionBar().setSubtitle("");
    }
}
