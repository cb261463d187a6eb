package com.valrivex.ui.configure;

import android.view.View;

class TableDetailSaveClickListener implements View.OnClickListener {
    ConfigureTableDetail i;
    TableDetailSaveClickListener(ConfigureTableDetail i) { this.i = i; }
    /**
     * Needs a connected updater; the two middle arguments are null and the activity is passed
     * last.
     */
    public void onClick(View view) { i.updater.dataSender.sendDelete(i.appId,i.tableId,null,null,i); }
}
