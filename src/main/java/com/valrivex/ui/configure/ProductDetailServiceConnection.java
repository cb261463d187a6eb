/*
 * Links ConfigureProductDetail to the Updater service. On connect, the binder is cast to
 * Updater.LocalBinder, its service is stored in detail.updater, and the activity is registered as
 * a status listener. On disconnect, detail.updater is set to null.
 */
package com.valrivex.ui.configure;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.valrivex.Service.Updater;

class ProductDetailServiceConnection implements ServiceConnection {
    final ConfigureProductDetail detail;
    ProductDetailServiceConnection(ConfigureProductDetail p) {
        detail=p;
    }
    @Override
    public void onServiceConnected(ComponentName className, IBinder service) {
        Updater.LocalBinder b=(Updater.LocalBinder)service;
        detail.updater=b.getService();
        detail.updater.addStatusListener(detail);
    }
    @Override
    public void onServiceDisconnected(ComponentName componentName) {
        detail.updater=null;
    }
}
