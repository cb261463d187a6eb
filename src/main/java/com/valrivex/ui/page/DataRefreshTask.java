/*
 * Runnable that asks the given BaseServiceActivity to reload through loadData each time it runs.
 */
package com.valrivex.ui.page;

/**
 * Triggers a data reload.
 */
class DataRefreshTask implements Runnable {
    final BaseServiceActivity page;

    DataRefreshTask(BaseServiceActivity page) {
        this.page = page;
    }

    public void run() {
        this.page.loadData();
    }
}
