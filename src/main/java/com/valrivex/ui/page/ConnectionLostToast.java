/*
 * Runnable that shows a short toast saying there is no connection to the server, then finishes the
 * holder's channel activity.
 */
package com.valrivex.ui.page;

import android.widget.Toast;

class ConnectionLostToast implements Runnable {
    final ExploreChannelConnection holder;

    ConnectionLostToast(ExploreChannelConnection holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        Toast.makeText(holder.channel, "ارتباط با سرور برقرار نیست.", Toast.LENGTH_SHORT).show();
        holder.channel.finish();
    }
}
