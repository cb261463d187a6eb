/*
 * Connects a Channel to the Updater service. On connect it unwraps the local binder, stores the
 * service on the channel and registers the channel as a status listener; on disconnect it only
 * drops the reference.
 */
package com.valrivex.ui.page;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.valrivex.Service.Updater;

class ChannelServiceConnection implements ServiceConnection {
    final Channel channel;

    ChannelServiceConnection(Channel channel) {
        this.channel = channel;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        Updater.LocalBinder localBinder = (Updater.LocalBinder)binder;
        this.channel.updater = localBinder.getService();
        // Channel is used through its BaseServiceActivity type, whose updater field was just set.
        BaseServiceActivity activity = this.channel;
        activity.updater.addStatusListener(activity);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        this.channel.updater = null;
    }
}
