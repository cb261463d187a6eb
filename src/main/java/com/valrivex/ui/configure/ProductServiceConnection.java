/*
 * Links ConfigureProduct to the Updater service. On connect, the binder is cast to
 * Updater.LocalBinder, its service is stored in product.updater, and the activity is registered as
 * a status listener. On disconnect, updater returns to null.
 */
package com.valrivex.ui.configure;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.valrivex.Service.Updater;

class ProductServiceConnection implements ServiceConnection {
    final ConfigureProduct product;
    ProductServiceConnection(ConfigureProduct p) {
        product=p;
    }
    @Override
    public void onServiceConnected(ComponentName className, IBinder service) {
        Updater.LocalBinder b=(Updater.LocalBinder)service;
        product.updater=b.getService();
        product.updater.addStatusListener(product);
    }
    @Override
    public void onServiceDisconnected(ComponentName componentName) {
        product.updater=null;
    }
}
