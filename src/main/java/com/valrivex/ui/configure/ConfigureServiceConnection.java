/*
 * Links Configure to the Updater service. On connect, the binder is cast to Updater.LocalBinder,
 * its service is stored in configure.updater, and Configure is registered as a status listener. On
 * disconnect, updater is set back to null.
 */
package com.valrivex.ui.configure;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.valrivex.Service.Updater;

class ConfigureServiceConnection implements ServiceConnection {
    final Configure configure;
    ConfigureServiceConnection(Configure c) {
        configure=c;
    }
    @Override
    public void onServiceConnected(ComponentName className, IBinder service) {
        Updater.LocalBinder b=(Updater.LocalBinder)service;
        configure.updater=b.getService();
        configure.updater.addStatusListener(configure);
    }
    @Override
    public void onServiceDisconnected(ComponentName componentName) {
        // After a disconnect, any code that reads configure.updater must check it for null.
        configure.updater=null;
    }
}
