/*
 * Links ConfigureExplore to the Updater service. On connect, the binder is cast to
 * Updater.LocalBinder, its service is stored in explore.updater, and the activity is registered as
 * a status listener. On disconnect, updater returns to null.
 */
package com.valrivex.ui.configure;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.valrivex.Service.Updater;

class ExploreServiceConnection implements ServiceConnection {
    final ConfigureExplore explore;
    ExploreServiceConnection(ConfigureExplore e) {
        explore=e;
    }
    @Override
    public void onServiceConnected(ComponentName className, IBinder service) {
        Updater.LocalBinder b=(Updater.LocalBinder)service;
        explore.updater=b.getService();
        explore.updater.addStatusListener(explore);
    }
    @Override
    public void onServiceDisconnected(ComponentName componentName) {
        explore.updater=null;
    }
}
