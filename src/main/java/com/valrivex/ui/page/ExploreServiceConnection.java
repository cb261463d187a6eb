/*
 * Binding callback for ExploreGroupFinder. On connect it stores the Updater service in
 * finder.service and registers the finder for status updates. If the service reports it is not
 * signed in, it posts ConnectionFailedRunnable to the UI thread. A disconnect clears the stored
 * service.
 */
package com.valrivex.ui.page;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.valrivex.Service.Updater;

class ExploreServiceConnection implements ServiceConnection {
    final ExploreGroupFinder finder;

    ExploreServiceConnection(ExploreGroupFinder finder) {
        this.finder = finder;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        finder.service = ((Updater.LocalBinder) binder).getService();
        finder.service.addStatusListener(finder);

        if (!finder.service.isSignedIn()) {
            finder.runOnUiThread(new ConnectionFailedRunnable(this));
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // Anything using finder.service must null-check it after a disconnect.
        finder.service = null;
    }
}
