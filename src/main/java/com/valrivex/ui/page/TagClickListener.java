/*
 * Reads the clicked view's tag; when it is a WidgetBase whose listener is set, calls onItemAdded
 * with that widget, and otherwise ignores the click.
 */
package com.valrivex.ui.page;

import android.view.View;

import com.valrivex.ui.widget.WidgetBase;

class TagClickListener implements View.OnClickListener {
    final Custom custom;

    TagClickListener(Custom custom) {
        this.custom = custom;
    }

    @Override public void onClick(View view) {
        Object tag = view.getTag();
        if (tag instanceof WidgetBase) {
            WidgetBase x = (WidgetBase) tag;
            if (x.listener != null)
                x.listener.onItemAdded(x);
        }
    }
}
