package com.valrivex.ui.page;

class PlaceManageResetTask implements Runnable {
    final PlaceManage manage;

    PlaceManageResetTask(PlaceManage manage) {
        this.manage = manage;
    }

    @Override
    public void run() {
        // j() may return null; the empty-string call is then skipped.
        if (manage.j() != null) {
            manage.j().a("");
        }
    }
}
