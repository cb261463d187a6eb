/*
 * Runnable that shows a short toast on the held AboutEdit activity and then closes that activity
 * with finish().
 */
package com.valrivex.ui.page;

import android.widget.Toast;

class AboutEditErrorRunnable implements Runnable{
    final AboutEdit activity;
    AboutEditErrorRunnable(AboutEdit v){
        activity = v;
    }
    @Override
    public void run() {
        Toast.makeText(activity,"خطایی در دریافت اطلاعات برنامه رخ داد.",Toast.LENGTH_SHORT).show();
        activity.finish();
    }
}
