package com.valrivex.ui.configure;

class TableFieldCallbackTask implements Runnable {
    ConfigureTableField i;
    TableFieldCallbackTask(ConfigureTableField i) { this.i = i; }
    /**
     * Reads i.table.name, so table must be set before this runs; skipped when getSupportActionBar() is null.
     */
    public void run() { if(i.getSupportActionBar() != null) { i.getSupportActionBar().setSubtitle(i.table.name); }; }
}
