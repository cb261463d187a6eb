/*
 * Links UserList to the Updater service. On connect, the binder is cast to Updater.LocalBinder,
 * its service is stored in list.updater, and the list is registered as a status listener. On
 * disconnect, updater is set to null.
 */
package com.valrivex.ui.configure;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.valrivex.Service.Updater;

class UserListServiceConnection implements ServiceConnection {
    final UserList list;
    UserListServiceConnection(UserList l) {
        list=l;
    }
    @Override
    public void onServiceConnected(ComponentName className,IBinder service) {
        Updater.LocalBinder b=(Updater.LocalBinder)service;
        list.updater=b.getService();
        list.updater.addStatusListener(list);
    }
    @Override
    public void onServiceDisconnected(ComponentName componentName) {
        list.updater=null;
    }
}
