package com.valrivex.ui.configure;

class TableFieldRefreshTask implements Runnable {
    ConfigureTableField i;
    TableFieldRefreshTask(ConfigureTableField i) { this.i = i; }
    /**
     * Runnable wrapper so buildLayout can be posted and run later.
     */
    public void run() { i.buildLayout(); }
}
