package com.valrivex.ui.page;

class PlaceManageResetTask implements Runnable {
    final PlaceManage manage;

    PlaceManageResetTask(PlaceManage manage) {
        this.manage = manage;
    }

    @Override
    public void run() {
        // getSupportActionBar() may return null; the empty-string call is then skipped.
        if (manage.getSupportActionBar() != null) {
            manage.getSupportActionBar().setSubtitle("");
        }
    }
}
