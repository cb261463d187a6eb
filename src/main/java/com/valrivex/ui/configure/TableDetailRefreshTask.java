package com.valrivex.ui.configure;

class TableDetailRefreshTask implements Runnable {
    ConfigureTableDetail tableDetail;
    TableDetailRefreshTask(ConfigureTableDetail tableDetail) { this.tableDetail = tableDetail; }
    /**
     * Skips the title when getSupportActionBar() is null; the home item is shown here but never hidden.
     */
    public void run() { tableDetail.buildContent(); if(tableDetail.getSupportActionBar() != null) { tableDetail.getSupportActionBar().setSubtitle(tableDetail.table.name); }; if(tableDetail.table.hidden) { tableDetail.homeItem.setVisible(true); } }
}
