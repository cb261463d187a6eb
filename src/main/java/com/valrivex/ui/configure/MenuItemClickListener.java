/*
 * Handles choices from the popup built by PopupMenuClickListener, reaching Configure through that
 * listener. Item 1 opens the image picker, or first requests storage read permission. Item 3 sends
 * an image delete request.
 */
package com.valrivex.ui.configure;

import android.Manifest;
import android.support.v4.app.ActivityCompat;
import android.view.MenuItem;
import android.widget.PopupMenu;


class MenuItemClickListener implements PopupMenu.OnMenuItemClickListener {
    final PopupMenuClickListener menu;
    MenuItemClickListener(PopupMenuClickListener m) {
        menu=m;
    }
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if(item.getItemId()==1) {
            if (menu.configure.hasStoragePermission()) {
                menu.configure.openImagePicker();
            }
            else {
                try {
                    // Request code 382 lets the permission callback match this request; any
                    // exception is only printed.
                    ActivityCompat.requestPermissions(menu.configure,new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},382);
                }catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        else if(item.getItemId()==3) {
            // The session key is checked again at click time, even though item 3 was only added
            // when a key existed.
            if(menu.configure.session.hasKey()) {
                menu.configure.updater.messageSender.deleteImage(menu.configure.appId,null,null,menu.configure);
            }
        }
        // Returning false reports the click as not consumed.
        return false;
    }
}
