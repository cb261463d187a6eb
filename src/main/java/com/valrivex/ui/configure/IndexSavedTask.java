/*
 * Runnable that confirms the saved settings with a short toast, then finishes ConfigureIndex.
 */
package com.valrivex.ui.configure;

import android.widget.Toast;

class IndexSavedTask implements Runnable {
    ConfigureIndex index;
    IndexSavedTask(ConfigureIndex index) { this.index = index; }
    public void run() { Toast.makeText(index,"تنظیمات ذخیره شد.",Toast.LENGTH_SHORT).show(); index.finish(); }
}
