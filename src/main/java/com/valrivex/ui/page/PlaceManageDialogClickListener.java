/*
 * Dialog click listener that asks the Updater's request sender to remove a place, using the
 * dialog's viewType and passing the PlaceManage page as the last argument.
 */
package com.valrivex.ui.page;

import android.content.DialogInterface;

import com.valrivex.ui.item.ListItemBuilder;


class PlaceManageDialogClickListener implements DialogInterface.OnClickListener {
    final PlaceManage manage;
    final ListItemBuilder dialog;

    PlaceManageDialogClickListener(PlaceManage manage, ListItemBuilder dialog) {
        this.manage = manage;
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // Any dialog button triggers this because the index i is ignored; manage.updater must be
        // non-null at click time.
        manage.updater.requestSender.removePlace(dialog.viewType, null, null, manage);
    }
}
