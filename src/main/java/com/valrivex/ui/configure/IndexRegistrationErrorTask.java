/*
 * Runnable that shows a short toast saying the data could not be saved, and leaves ConfigureIndex
 * open.
 */
package com.valrivex.ui.configure;

import android.widget.Toast;

class IndexRegistrationErrorTask implements Runnable {
    ConfigureIndex index;
    IndexRegistrationErrorTask(ConfigureIndex index) { this.index = index; }
    public void run() { Toast.makeText(index,"خطایی در ثبت اطلاعات رخ داد.", Toast.LENGTH_SHORT).show(); }
}
