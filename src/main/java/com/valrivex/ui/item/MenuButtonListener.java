/*
 * Click handler for the builder's overflow button: it reads the builder's popupMenu at click time
 * and shows it, doing nothing while none exists.
 */
package com.valrivex.ui.item;

import android.view.View;
import android.widget.PopupMenu;

class MenuButtonListener implements View.OnClickListener {
    final ListItemBuilder builder;

    MenuButtonListener(ListItemBuilder builder) {
        this.builder = builder;
    }

    @Override
    public void onClick(View view) {
        PopupMenu popupMenu = this.builder.popupMenu;
        if (popupMenu != null) {
            popupMenu.show();
        }
    }
}
