/*
 * Click handler that sends a delete request for the current app and table through the Updater's
 * data sender, with ConfigureTableDetail as the callback.
 */
package com.valrivex.ui.configure;

import android.view.View;

class TableDetailSaveClickListener implements View.OnClickListener {
    ConfigureTableDetail tableDetail;
    TableDetailSaveClickListener(ConfigureTableDetail tableDetail) { this.tableDetail = tableDetail; }
    public void onClick(View view) { tableDetail.updater.dataSender.sendDelete(tableDetail.appId,tableDetail.tableId,null,null,tableDetail); }
}
