/*
 * Connects ConfigureNotification to the Updater service. It stores the service and registers the
 * activity as a status listener on binding, and clears the field on disconnect.
 */
package com.valrivex.ui.configure;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.valrivex.Service.Updater;

class NotificationServiceConnection implements ServiceConnection
{
    final ConfigureNotification notification;
    NotificationServiceConnection(ConfigureNotification configureNotification) {
        this.notification = configureNotification;
    }

    @Override
    public void onServiceConnected(ComponentName className, IBinder service) {
        // The cast holds only for Updater's own local binder; any other IBinder throws
        // ClassCastException.
        Updater.LocalBinder localBinder = (Updater.LocalBinder)service;
        this.notification.updater = localBinder.getService();
        this.notification.updater.addStatusListener(this.notification);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        this.notification.updater = null;
    }
}
