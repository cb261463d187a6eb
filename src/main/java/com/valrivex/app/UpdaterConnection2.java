/*
 * Service connection that gives the bound Updater to the activity and registers the activity as
 * its status and screen listener; on disconnect it clears that reference.
 */
package com.valrivex.app;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.valrivex.Service.Updater;

class UpdaterConnection2 implements ServiceConnection {
    final MainActivity activity;

    UpdaterConnection2(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        Updater.LocalBinder binder = (Updater.LocalBinder) service;
        // The updater is stored first because both registrations below go through the stored
        // field.
        activity.updater = binder.getService();
        activity.updater.addStatusListener(activity);
        activity.updater.addScreenListener(activity);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // Handlers that read activity.updater, such as the share and add-app clicks, throw from
        // here until the service connects again.
        activity.updater = null;
    }
}
