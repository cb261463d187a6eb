/*
 * Connects the Updater service to ConfigureOrder. On connect it stores the service in the
 * activity's updater and registers the activity as a status listener. On disconnect it clears
 * updater, so callers must null-check it.
 */
package com.valrivex.ui.configure;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.valrivex.Service.Updater;

class OrderServiceConnection implements ServiceConnection {

    final ConfigureOrder activity;

    OrderServiceConnection(ConfigureOrder activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        // The cast holds only for the in-process LocalBinder that Updater returns.
        Updater.LocalBinder binder = (Updater.LocalBinder) iBinder;
        activity.updater = binder.getService();
        activity.updater.addStatusListener(activity);
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
        activity.updater = null;
    }
}
