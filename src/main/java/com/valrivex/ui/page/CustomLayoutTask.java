/*
 * Runs initContent, which creates contentLayout, then makes that layout the Custom activity's
 * content view.
 */
package com.valrivex.ui.page;

class CustomLayoutTask implements Runnable {
    final Custom custom;

    CustomLayoutTask(Custom custom) {
        this.custom = custom;
    }

    @Override
    public void run() {
        this.custom.initContent();
        this.custom.setContentView(this.custom.contentLayout);
    }
}
