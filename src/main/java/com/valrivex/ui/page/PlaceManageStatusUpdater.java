/*
 * Runnable carrying a status string, which it writes into the PlaceManage action bar subtitle when
 * run.
 */
package com.valrivex.ui.page;

class PlaceManageStatusUpdater implements Runnable {
    final PlaceManage manage;
    final String status;

    PlaceManageStatusUpdater(PlaceManage manage, String status) {
        this.manage = manage;
        this.status = status;
    }

    @Override
    public void run() {
        // It does nothing when getSupportActionBar() returns null.
        if(manage.getSupportActionBar() != null)
            manage.getSupportActionBar().setSubtitle(status);
    }
}
