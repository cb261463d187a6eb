/*
 * Click handler that only calls show() on owner.conditionMenu.
 */
package com.valrivex.ui.widget;

import android.view.View;

class ShowDialogClickListener implements View.OnClickListener {
    final TableEntryWidget owner;
    ShowDialogClickListener(TableEntryWidget tew){
        owner=tew;
    }
    @Override
    public void onClick(View view) {
        owner.conditionMenu.show();
    }
}
