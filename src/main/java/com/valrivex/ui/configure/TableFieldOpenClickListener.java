/*
 * Click handler that opens ConfigureTableField for the column stored in the clicked view's tag,
 * passing the app, table and field ids.
 */
package com.valrivex.ui.configure;

import android.content.Intent;
import android.view.View;

import app.chunk.ColumnInfo;

class TableFieldOpenClickListener implements View.OnClickListener {
    ConfigureTableDetail tableDetail;
    TableFieldOpenClickListener(ConfigureTableDetail tableDetail) { this.tableDetail = tableDetail; }
    /**
     * A view without a ColumnInfo tag is ignored, and results come back with request code 48.
     */
    public void onClick(View view) { ColumnInfo column = (ColumnInfo)view.getTag(); if(column == null) { return; } Intent intent = new Intent(tableDetail,ConfigureTableField.class); intent.putExtra("appId",tableDetail.appId); intent.putExtra("tableId",tableDetail.tableId); intent.putExtra("fieldId",column.id); tableDetail.startActivityForResult(intent,48); }
}
