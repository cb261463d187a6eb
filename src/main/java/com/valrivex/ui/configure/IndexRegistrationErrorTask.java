package com.valrivex.ui.configure;

import android.widget.Toast;

class IndexRegistrationErrorTask implements Runnable {
    ConfigureIndex i;
    IndexRegistrationErrorTask(ConfigureIndex i) { this.i = i; }
    /**
     * Unlike the load error, the activity stays open after this toast.
     */
    public void run() { Toast.makeText(i,"خطایی در ثبت اطلاعات رخ داد.", Toast.LENGTH_SHORT).show(); }
}
