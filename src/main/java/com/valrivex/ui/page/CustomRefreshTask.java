/*
 * Rebuilds a Custom page's content, then shows it: initContent runs before setContentView so that
 * the freshly built contentLayout is the one installed.
 */
package com.valrivex.ui.page;

class CustomRefreshTask implements Runnable{
    final Custom custom;

    CustomRefreshTask(final Custom custom) {
        this.custom = custom;
    }

    @Override
    public void run() {
        this.custom.initContent();
        this.custom.setContentView(this.custom.contentLayout);
    }
}
