/*
 * Click handler that opens the Custom screen's widget editor for the WidgetBase stored in the
 * clicked view's tag; any other tag is ignored.
 */
package com.valrivex.ui.page;

import android.view.View;

import com.valrivex.ui.widget.WidgetBase;

class CustomTagClickListener implements View.OnClickListener {
    final Custom custom;

    CustomTagClickListener(Custom custom) {
        this.custom = custom;
    }

    @Override
    public void onClick(View v) {
        Object tag = v.getTag();

        if(tag instanceof WidgetBase) {
            WidgetBase onWidget = (WidgetBase) tag;

            custom.openWidgetEditor(onWidget);
        }
    }
}
