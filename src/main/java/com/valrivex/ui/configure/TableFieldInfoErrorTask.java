package com.valrivex.ui.configure;

import android.widget.Toast;

class TableFieldInfoErrorTask implements Runnable {
    ConfigureTableField i;
    TableFieldInfoErrorTask(ConfigureTableField i) { this.i = i; }
    /**
     * Shows a short toast, then finishes ConfigureTableField.
     */
    public void run() { Toast.makeText(i,"خطایی در دریافت اطلاعات جدول رخ داد.",Toast.LENGTH_SHORT).show(); i.finish(); }
}
