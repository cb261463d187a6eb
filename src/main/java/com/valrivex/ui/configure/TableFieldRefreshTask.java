/*
 * Runnable that rebuilds the ConfigureTableField layout by calling buildLayout.
 */
package com.valrivex.ui.configure;

class TableFieldRefreshTask implements Runnable {
    ConfigureTableField tableField;
    TableFieldRefreshTask(ConfigureTableField tableField) { this.tableField = tableField; }
    public void run() { tableField.buildLayout(); }
}
