/*
 * Runnable that redraws ConfigureIndex by calling its initContent.
 */
package com.valrivex.ui.configure;

class IndexRefreshTask implements Runnable {
    ConfigureIndex index;
    IndexRefreshTask(ConfigureIndex index) { this.index = index; }
    public void run() { index.initContent(); }
}
