/*
 * Connects ExploreAppCategory to the Updater service, storing the service and registering the
 * activity for status events. Unlike the Chat connection, it registers no packet listener.
 */
package com.valrivex.ui.page;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.valrivex.Service.Updater;

class ExploreAppCategoryServiceConnection implements ServiceConnection {
    final ExploreAppCategory category;

    ExploreAppCategoryServiceConnection(ExploreAppCategory o) {
        category = o;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        Updater.LocalBinder binder = (Updater.LocalBinder) service;
        category.updater = binder.getService();
        category.updater.addStatusListener(category);
        if (!category.updater.isSignedIn()) {
            // When the service is not signed in, a ConnectionErrorAlert built from this connection
            // is run on the UI thread; the activity is not finished here.
            category.runOnUiThread(new ConnectionErrorAlert(this));
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        category.updater = null;
    }

}
