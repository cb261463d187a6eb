package com.valrivex.ui.configure;

class TableFieldCallbackTask implements Runnable {
    ConfigureTableField tableField;
    TableFieldCallbackTask(ConfigureTableField tableField) { this.tableField = tableField; }
    /**
     * Reads tableField.table.name, so table must be set before this runs; skipped when getSupportActionBar() is null.
     */
    public void run() { if(tableField.getSupportActionBar() != null) { tableField.getSupportActionBar().setSubtitle(tableField.table.name); }; }
}
