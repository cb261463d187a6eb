/*
 * Runnable that asks each widget held by the Custom page to refresh itself.
 */
package com.valrivex.ui.page;

import com.valrivex.ui.widget.WidgetBase;

class CustomRefreshItemsTask implements Runnable {
    final Custom custom;

    CustomRefreshItemsTask(Custom custom) {
        this.custom = custom;
    }

    @Override
    public void run() {
        // An empty widgets collection makes this loop a no-op.
        for (WidgetBase widget : custom.widgets) {
            widget.refresh();
        }
    }
}
