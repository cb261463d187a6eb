/*
 * Forwards floating-button clicks to NewWidgetManager.hideProgressDialog, which re-shows the
 * picker dialog or opens the picker activity.
 */
package com.valrivex.ui.post;

import android.view.View;

class WidgetManagerClickListener implements View.OnClickListener {
    private final NewWidgetManager manager;

    WidgetManagerClickListener(NewWidgetManager managerX)
    {
        manager = managerX;
    }

    @Override
    public void onClick(View v) {
        manager.hideProgressDialog();
    }
}
