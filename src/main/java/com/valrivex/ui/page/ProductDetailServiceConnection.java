/*
 * Connects a ProductDetail page to the Updater service. On connect it unwraps the local binder,
 * stores the service on the page and registers the page as a status listener; on disconnect it
 * only clears the reference.
 */
package com.valrivex.ui.page;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.valrivex.Service.Updater;

class ProductDetailServiceConnection implements ServiceConnection {
    final ProductDetail detail;

    ProductDetailServiceConnection(ProductDetail detail) {
        this.detail = detail;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        Updater.LocalBinder localBinder = (Updater.LocalBinder)binder;
        this.detail.updater = localBinder.getService();
        // The page is used through its BaseServiceActivity type, whose updater field was just set.
        BaseServiceActivity activity = this.detail;
        activity.updater.addStatusListener(activity);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        this.detail.updater = null;
    }
}
