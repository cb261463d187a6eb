package com.valrivex.ui.configure;

import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupMenu;

import app.chunk.ColumnInfo;

class TagMenuItemClickListener implements PopupMenu.OnMenuItemClickListener {
    ConfigureTableDetail i; LinearLayout linearLayout; View.OnClickListener onClickListener;
    TagMenuItemClickListener(ConfigureTableDetail i,LinearLayout linearLayout,View.OnClickListener onClickListener) { this.i = i; this.linearLayout = linearLayout; this.onClickListener = onClickListener; }
    public boolean onMenuItemClick(MenuItem menuItem) {
        for (ColumnInfo field: i.table.slots) {
            if(menuItem.getItemId() == field.id) {
                // The chip's tag holds the field id, which TagRemoveClickListener reads back; the
                // chosen menu item is hidden.
                Button zone = new Button(i); zone.setText(field.label); zone.setTag(field.id); linearLayout.addView(zone); zone.setOnClickListener(onClickListener); menuItem.setVisible(false); boolean detected = false;
                for (int selectedField: i.table.indexes) {
                    if(selectedField == field.id) { detected = true; break; }
                }
                // A create request is sent only for fields not already in selectedFieldIds, so
                // re-adding a known field sends nothing.
                if(!detected) { i.updater.dataSender.sendCreate(i.appId,i.tableId,field.id,null,null,i); }
                break;
            }
        }
        // Returning false tells PopupMenu the click was not consumed.
        return false;
    }
}
