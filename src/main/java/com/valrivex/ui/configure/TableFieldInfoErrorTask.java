/*
 * Runnable that shows a short toast saying the table information could not be fetched, then
 * finishes ConfigureTableField.
 */
package com.valrivex.ui.configure;

import android.widget.Toast;

class TableFieldInfoErrorTask implements Runnable {
    ConfigureTableField tableField;
    TableFieldInfoErrorTask(ConfigureTableField tableField) { this.tableField = tableField; }
    public void run() { Toast.makeText(tableField,"خطایی در دریافت اطلاعات جدول رخ داد.",Toast.LENGTH_SHORT).show(); tableField.finish(); }
}
