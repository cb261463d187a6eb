/*
 * Connects ExplorePlaceFinder to the Updater service and registers it for status events. If the
 * service is not signed in, a ConnectionErrorNotice built from this connection is run on the UI
 * thread, and the finder stays open. On disconnect, only the reference is cleared.
 */
package com.valrivex.ui.page;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.valrivex.Service.Updater;

class ExplorePlaceFinderServiceConnection implements ServiceConnection {
    final ExplorePlaceFinder finder;

    ExplorePlaceFinderServiceConnection(ExplorePlaceFinder o) {
        finder = o;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        Updater.LocalBinder binder = (Updater.LocalBinder) service;
        finder.updater = binder.getService();
        finder.updater.addStatusListener(finder);
        if (!finder.updater.isSignedIn()) {
            finder.runOnUiThread(new ConnectionErrorNotice(this));
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        finder.updater = null;
    }

}
