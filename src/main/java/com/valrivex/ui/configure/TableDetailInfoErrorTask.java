/*
 * Runnable that shows a short toast saying the table information could not be fetched, and then
 * finishes ConfigureTableDetail.
 */
package com.valrivex.ui.configure;

import android.widget.Toast;

class TableDetailInfoErrorTask implements Runnable {
    ConfigureTableDetail tableDetail;
    TableDetailInfoErrorTask(ConfigureTableDetail tableDetail) { this.tableDetail = tableDetail; }
    public void run() { Toast.makeText(tableDetail,"خطایی در دریافت اطلاعات جدول رخ داد.",Toast.LENGTH_SHORT).show(); tableDetail.finish(); }
}
