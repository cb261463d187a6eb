/*
 * Handles a category button click by replacing everything in the category's shared container with
 * a freshly built panel for that category; with no container it does nothing.
 */
package com.valrivex.ui.post;

import android.view.View;

class CategoryClickListener implements View.OnClickListener {
    final WidgetCategory category;

    CategoryClickListener(WidgetCategory category)
    {
        this.category = category;
    }

    @Override
    public void onClick(View v) {
        if (category.container == null)
        {
            return;
        }
        category.container.removeAllViews();
        category.container.addView(category.createPanel());
    }
}
