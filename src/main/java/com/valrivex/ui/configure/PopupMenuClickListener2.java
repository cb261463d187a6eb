package com.valrivex.ui.configure;

import android.view.View;
import android.widget.PopupMenu;

class PopupMenuClickListener2 implements View.OnClickListener {
    ConfigureTableDetail i; PopupMenu popupMenu;
    PopupMenuClickListener2(ConfigureTableDetail i,PopupMenu popupMenu) { this.i = i; this.popupMenu = popupMenu; }
    /**
     * Shows the popup menu passed in at construction on every click.
     */
    public void onClick(View view) { popupMenu.show(); }
}
