/*
 * Binds ConfigureChannel to the Updater service. On connect it casts the binder to
 * Updater.LocalBinder, stores the service in channel.updater and registers the screen for status
 * updates; on disconnect it sets that field to null.
 */
package com.valrivex.ui.configure;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.valrivex.Service.Updater;

class ChannelServiceConnection implements ServiceConnection {
    ConfigureChannel channel;
    ChannelServiceConnection(ConfigureChannel channel) { this.channel = channel; }
    public void onServiceConnected(ComponentName className, IBinder service) { channel.updater = ((Updater.LocalBinder)service).getService(); channel.updater.addStatusListener(channel); }
    public void onServiceDisconnected(ComponentName name) { channel.updater = null; }
}
