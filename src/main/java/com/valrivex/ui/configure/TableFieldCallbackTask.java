package com.valrivex.ui.configure;

class TableFieldCallbackTask implements Runnable {
    ConfigureTableField i;
    TableFieldCallbackTask(ConfigureTableField i) { this.i = i; }
    /**
     * Reads i.table.title, so table must be set before this runs; skipped when j() is null.
     */
    public void run() { if(i.j() != null) { i.j().a(i.table.title); }; }
}
