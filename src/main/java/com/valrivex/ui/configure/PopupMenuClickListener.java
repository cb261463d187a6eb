/*
 * On click, builds a popup anchored to the clicked view. Item 1 is always added and item 3 only
 * when the session has a key; MenuItemClickListener handles the choice.
 */
package com.valrivex.ui.configure;

import android.view.View;
import android.widget.PopupMenu;

class PopupMenuClickListener implements View.OnClickListener {
    final Configure configure;
    PopupMenuClickListener(Configure c) {
        configure=c;
    }

    @Override
    public void onClick(View v) {
        PopupMenu popupMenu=new PopupMenu(configure,v);
        popupMenu.getMenu().add(0,1,1,"افزودن");
        if(configure.session.hasKey()) {
            popupMenu.getMenu().add(0,3,3,"حذف");
        }
        popupMenu.show();
        // The item listener is given this object so it can reach configure.
        popupMenu.setOnMenuItemClickListener(new MenuItemClickListener (this));
    }
}
