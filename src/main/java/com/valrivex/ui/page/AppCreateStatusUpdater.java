package com.valrivex.ui.page;

/**
 * Posted through runOnUiThread. It does nothing when getSupportActionBar() returns null.
 */
class AppCreateStatusUpdater implements Runnable {
    final AppCreate appCreate;
    final String status;

    AppCreateStatusUpdater(AppCreate appCreate, String status) {
        this.appCreate = appCreate;
        this.status = status;
    }

    @Override
    public void run() {
        if(appCreate.getSupportActionBar() != null)
            appCreate.getSupportActionBar().setSubtitle(status);
    }
}
