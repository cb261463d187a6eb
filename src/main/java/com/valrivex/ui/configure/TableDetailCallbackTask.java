package com.valrivex.ui.configure;

class TableDetailCallbackTask implements Runnable {
    ConfigureTableDetail tableDetail; String appId;
    TableDetailCallbackTask(ConfigureTableDetail tableDetail,String appId) { this.tableDetail = tableDetail; this.appId = appId; }
    /**
     * Does nothing when getSupportActionBar() is null; uses the appId captured at construction.
     */
    public void run() { if(tableDetail.getSupportActionBar() != null) { tableDetail.getSupportActionBar().setSubtitle(appId); } }
}
