/*
 * Runnable that reports the stored widget as removed to that widget's own listener.
 */
package com.valrivex.ui.page;

import com.valrivex.ui.widget.WidgetBase;

class CustomItemChangeTask implements Runnable {
    final Custom custom;
    final WidgetBase widget;

    CustomItemChangeTask(Custom custom, WidgetBase widget) {
        this.custom = custom;
        this.widget = widget;
    }

    @Override
    public void run() {
        // A widget without a listener is skipped, so the task then does nothing.
        if (widget.listener != null) {
            widget.listener.onItemRemoved(widget);
        }
    }
}
