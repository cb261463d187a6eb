package com.valrivex.ui.configure;

class TableDetailRefreshTask implements Runnable {
    ConfigureTableDetail i;
    TableDetailRefreshTask(ConfigureTableDetail i) { this.i = i; }
    /**
     * Skips the title when j() is null; the home item is shown here but never hidden.
     */
    public void run() { i.buildContent(); if(i.j() != null) { i.j().a(i.table.title); }; if(i.table.homeEnabled) { i.homeItem.setVisible(true); } }
}
