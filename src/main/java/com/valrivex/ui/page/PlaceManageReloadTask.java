/*
 * Runnable that rebuilds the PlaceManage page content by calling its initContent.
 */
package com.valrivex.ui.page;

class PlaceManageReloadTask implements Runnable {
    final PlaceManage manage;

    PlaceManageReloadTask(PlaceManage manage) {
        this.manage = manage;
    }

    @Override
    public void run() {
        manage.initContent();
    }
}
