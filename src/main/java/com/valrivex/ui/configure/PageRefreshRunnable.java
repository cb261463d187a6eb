/*
 * Rebuilds the page screen's content by calling initContent when run.
 */
package com.valrivex.ui.configure;

class PageRefreshRunnable implements Runnable {
    final ConfigurePage page;

    PageRefreshRunnable(ConfigurePage page) {
        this.page = page;
    }

    @Override
    public void run() {
        page.initContent();
    }
}
