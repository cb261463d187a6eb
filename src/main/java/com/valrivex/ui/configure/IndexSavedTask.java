package com.valrivex.ui.configure;

import android.widget.Toast;

class IndexSavedTask implements Runnable {
    ConfigureIndex i;
    IndexSavedTask(ConfigureIndex i) { this.i = i; }
    /**
     * Confirms the save with a short toast, then finishes ConfigureIndex.
     */
    public void run() { Toast.makeText(i,"تنظیمات ذخیره شد.",Toast.LENGTH_SHORT).show(); i.finish(); }
}
