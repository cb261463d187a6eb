package com.valrivex.ui.configure;

class ChannelRefreshTask implements Runnable {
    ConfigureChannel i;
    ChannelRefreshTask(ConfigureChannel i) { this.i = i; }
    /**
     * Runnable wrapper so initContent on ConfigureChannel can be posted later.
     */
    public void run() { i.initContent(); }
}
