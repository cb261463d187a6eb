package com.valrivex.ui.configure;

class IndexRefreshTask implements Runnable {
    ConfigureIndex i;
    IndexRefreshTask(ConfigureIndex i) { this.i = i; }
    /**
     * Runnable wrapper so initContent can be posted and run later.
     */
    public void run() { i.initContent(); }
}
