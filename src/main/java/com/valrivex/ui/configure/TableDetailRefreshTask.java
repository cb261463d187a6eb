package com.valrivex.ui.configure;

class TableDetailRefreshTask implements Runnable {
    ConfigureTableDetail i;
    TableDetailRefreshTask(ConfigureTableDetail i) { this.i = i; }
    /**
     * Skips the title when getSupportActionBar() is null; the home item is shown here but never hidden.
     */
    public void run() { i.buildContent(); if(i.getSupportActionBar() != null) { i.getSupportActionBar().setSubtitle(i.table.name); }; if(i.table.hidden) { i.homeItem.setVisible(true); } }
}
