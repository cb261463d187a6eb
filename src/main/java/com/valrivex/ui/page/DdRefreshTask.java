package com.valrivex.ui.page;

/**
 * Triggers a data reload.
 */
class DdRefreshTask implements Runnable {
    final BaseServiceActivity page;

    DdRefreshTask(BaseServiceActivity page) {
        this.page = page;
    }

    /**
     * This only calls loadData; no progress view is shown here.
     */
    public void run() {
        this.page.loadData();
    }
}
