/*
 * Click handler that shows a prebuilt PopupMenu when tapped; onClick does not use the
 * ConfigureTableDetail it stores.
 */
package com.valrivex.ui.configure;

import android.view.View;
import android.widget.PopupMenu;

class PopupMenuClickListener2 implements View.OnClickListener {
    ConfigureTableDetail tableDetail; PopupMenu popupMenu;
    PopupMenuClickListener2(ConfigureTableDetail tableDetail,PopupMenu popupMenu) { this.tableDetail = tableDetail; this.popupMenu = popupMenu; }
    public void onClick(View view) { popupMenu.show(); }
}
