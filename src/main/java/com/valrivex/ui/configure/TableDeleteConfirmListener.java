/*
 * On any dialog button press, sends sendListDir through the data sender for the app and the item's
 * viewType, with the tables screen as callback target; tables.updater must be bound when clicked.
 */
package com.valrivex.ui.configure;

import android.content.DialogInterface;

import com.valrivex.ui.item.ListItemBuilder;

class TableDeleteConfirmListener implements DialogInterface.OnClickListener {
    final ConfigureTables tables;
    final ListItemBuilder item;

    TableDeleteConfirmListener(ConfigureTables tables, ListItemBuilder item) {
        this.tables = tables;
        this.item = item;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        tables.updater.dataSender.sendListDir(tables.appId, item.viewType, null, null, tables);
    }
}
