/*
 * Handles picks from a popup menu of table columns. The chosen column becomes a button in the
 * given layout and its menu item is hidden, and a create request is sent unless table.indexes
 * already lists that column.
 */
package com.valrivex.ui.configure;

import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupMenu;

import app.chunk.ColumnInfo;

class TagMenuItemClickListener implements PopupMenu.OnMenuItemClickListener {
    ConfigureTableDetail tableDetail; LinearLayout linearLayout; View.OnClickListener onClickListener;
    TagMenuItemClickListener(ConfigureTableDetail tableDetail,LinearLayout linearLayout,View.OnClickListener onClickListener) { this.tableDetail = tableDetail; this.linearLayout = linearLayout; this.onClickListener = onClickListener; }
    public boolean onMenuItemClick(MenuItem menuItem) {
        // Menu item ids are matched against column ids, so the first slot with the same id is
        // used; an item that matches no slot changes nothing.
        for (ColumnInfo field: tableDetail.table.slots) {
            if(menuItem.getItemId() == field.id) {
                Button zone = new Button(tableDetail); zone.setText(field.label); zone.setTag(field.id); linearLayout.addView(zone); zone.setOnClickListener(onClickListener); menuItem.setVisible(false); boolean detected = false;
                for (int selectedField: tableDetail.table.indexes) {
                    if(selectedField == field.id) { detected = true; break; }
                }
                // Example: with indexes {3,7}, picking 5 sends a create request for 5, while
                // picking 3 only adds the button.
                if(!detected) { tableDetail.updater.dataSender.sendCreate(tableDetail.appId,tableDetail.tableId,field.id,null,null,tableDetail); }
                break;
            }
        }
        // Returning false reports the menu click as not consumed.
        return false;
    }
}
