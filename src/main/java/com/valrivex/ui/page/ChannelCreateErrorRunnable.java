/*
 * Runnable that shows a long toast on the held GroupCreate activity; unlike the other error
 * runnables, it leaves the activity open.
 */
package com.valrivex.ui.page;

import android.widget.Toast;

class ChannelCreateErrorRunnable implements Runnable {
    final GroupCreate create;
    ChannelCreateErrorRunnable(GroupCreate c){
        create = c;
    }
    @Override
    public void run() {
        Toast.makeText(create, "خطایی در ایجاد چت رخ داد.",Toast.LENGTH_LONG).show();
    }
}
