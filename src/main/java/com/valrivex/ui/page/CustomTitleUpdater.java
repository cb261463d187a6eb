/*
 * Sets the Custom activity's title to the name held in its pageData when run.
 */
package com.valrivex.ui.page;

class CustomTitleUpdater implements Runnable {
    final Custom custom;

    CustomTitleUpdater(Custom custom) {
        this.custom = custom;
    }

    @Override
    public void run() {
        Custom page = this.custom;
        page.setTitle(page.pageData.name);
    }
}
