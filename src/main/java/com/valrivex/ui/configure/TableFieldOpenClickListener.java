package com.valrivex.ui.configure;

import android.content.Intent;
import android.view.View;

import app.chunk.ColumnInfo;

class TableFieldOpenClickListener implements View.OnClickListener {
    ConfigureTableDetail i;
    TableFieldOpenClickListener(ConfigureTableDetail i) { this.i = i; }
    /**
     * Views without a ColumnInfo tag are ignored; the result returns to ConfigureTableDetail with
     * request code 48.
     */
    public void onClick(View view) { ColumnInfo column = (ColumnInfo)view.getTag(); if(column == null) { return; } Intent intent = new Intent(i,ConfigureTableField.class); intent.putExtra("appId",i.appId); intent.putExtra("tableId",i.tableId); intent.putExtra("fieldId",column.id); i.startActivityForResult(intent,48); }
}
