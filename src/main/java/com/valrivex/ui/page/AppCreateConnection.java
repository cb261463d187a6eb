/*
 * Binds AppCreate to the Updater service: on connection it casts the binder to
 * Updater.LocalBinder, stores the service in appCreate.updater and registers AppCreate as a status
 * listener, while disconnection sets the reference back to null.
 */
package com.valrivex.ui.page;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.valrivex.Service.Updater;

class AppCreateConnection implements ServiceConnection {
    final AppCreate appCreate;

    AppCreateConnection(AppCreate appCreate) {
        this.appCreate = appCreate;
    }

    @Override public void onServiceConnected(ComponentName className, IBinder service) {
        Updater.LocalBinder binder = (Updater.LocalBinder) service;
        appCreate.updater = binder.getService();
        appCreate.updater.addStatusListener(appCreate);
    }

    @Override public void onServiceDisconnected(ComponentName name) {
        appCreate.updater = null;
    }
}
