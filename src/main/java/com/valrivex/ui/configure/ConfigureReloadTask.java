/*
 * Reruns Configure.initContent whenever this Runnable executes, so that screen's content is built
 * again.
 */
package com.valrivex.ui.configure;

class ConfigureReloadTask implements Runnable {
    final Configure configure;
    ConfigureReloadTask(Configure c) {
        configure=c;
    }
    @Override
    public void run() {
        configure.initContent();
    }
}
