package com.valrivex.ui.configure;

import android.widget.Toast;

class TableDetailInfoErrorTask implements Runnable {
    ConfigureTableDetail i;
    TableDetailInfoErrorTask(ConfigureTableDetail i) { this.i = i; }
    /**
     * Shows a short toast, then finishes ConfigureTableDetail.
     */
    public void run() { Toast.makeText(i,"خطایی در دریافت اطلاعات جدول رخ داد.",Toast.LENGTH_SHORT).show(); i.finish(); }
}
