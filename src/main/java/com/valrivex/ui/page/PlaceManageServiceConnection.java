/*
 * Links PlaceManage to the bound Updater service: on connect it stores the service, registers
 * PlaceManage as a status listener and, when not signed in, posts ConnectionLostRunnable to the UI
 * thread; on disconnect it only clears the reference.
 */
package com.valrivex.ui.page;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

class PlaceManageServiceConnection implements ServiceConnection {
    final PlaceManage placeManage;

    PlaceManageServiceConnection(PlaceManage placeManage) {
        this.placeManage = placeManage;
    }

    @Override
    public void onServiceConnected(ComponentName className, IBinder service) {
        // Fails with ClassCastException for any other binder type.
        com.valrivex.Service.Updater.LocalBinder binder = (com.valrivex.Service.Updater.LocalBinder) service;

        placeManage.updater = binder.getService();

        placeManage.updater.addStatusListener(placeManage);
        if (!placeManage.updater.isSignedIn()) {
            placeManage.runOnUiThread(new ConnectionLostRunnable(this));
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName arg0) {
        placeManage.updater = null;
    }
}
