/*
 * Service connection for ConfigureIndex. Connecting stores the Updater taken from its LocalBinder
 * in index.updater and adds the screen as a status listener; disconnecting sets updater to null
 * without removing that listener.
 */
package com.valrivex.ui.configure;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.valrivex.Service.Updater;

class IndexServiceConnection implements ServiceConnection {
    ConfigureIndex index;
    IndexServiceConnection(ConfigureIndex index) { this.index = index; }
    public void onServiceConnected(ComponentName className, IBinder service) { index.updater = ((Updater.LocalBinder)service).getService(); index.updater.addStatusListener(index); }
    public void onServiceDisconnected(ComponentName name) { index.updater = null; }
}
