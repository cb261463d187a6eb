/*
 * Click handler for a column button: it sends a request for that column through the data sender,
 * removes the button from its parent and shows the matching menu item again so the column can be
 * picked once more.
 */
package com.valrivex.ui.configure;

import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import app.chunk.ColumnInfo;

class TagRemoveClickListener implements View.OnClickListener {
    ConfigureTableDetail tableDetail; ArrayList<MenuItem> items;
    TagRemoveClickListener(ConfigureTableDetail tableDetail,ArrayList<MenuItem> items) { this.tableDetail = tableDetail; this.items = items; }
    public void onClick(View view) {
        // The tag must be a boxed int column id; a null or non-Integer tag throws here.
        int fieldId = (int)view.getTag();
        // If no slot has this id, nothing is sent and the button stays.
        for (ColumnInfo field: tableDetail.table.slots) {
            if(field.id == fieldId) {
                tableDetail.updater.dataSender.sendListDirPlaceholder(tableDetail.appId,tableDetail.tableId,field.id,null,null,tableDetail); ((ViewGroup)view.getParent()).removeView(view);
                for (MenuItem menuItem: items) {
                    if(menuItem.getItemId() == field.id) { menuItem.setVisible(true); break; }
                }
                break;
            }
        }
    }
}
