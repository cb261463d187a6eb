/*
 * Binds MyAppList to the Updater service through its updater2 field and registers the list for
 * status events. Unlike the other connections, it does no sign-in check, and on disconnect it only
 * clears updater2.
 */
package com.valrivex.ui.page;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.valrivex.Service.Updater;

class MyAppListServiceConnection implements ServiceConnection {
    final MyAppList list;

    MyAppListServiceConnection(MyAppList o) {
        list = o;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        Updater.LocalBinder binder = (Updater.LocalBinder) service;
        list.updater2 = binder.getService();
        list.updater2.addStatusListener(list);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        list.updater2 = null;
    }

}
