/*
 * Shows a long toast on the tables screen saying that deleting the table failed.
 */
package com.valrivex.ui.configure;

import android.widget.Toast;

class TableDeleteErrorRunnable implements Runnable {
    final ConfigureTables tables;

    TableDeleteErrorRunnable(ConfigureTables tables) {
        this.tables = tables;
    }

    @Override
    public void run() {
        Toast.makeText(tables, "خطایی در حذف جدول رخ داد.", Toast.LENGTH_LONG).show();
    }
}
