/*
 * Binding callback for the Updater service used by ExploreAppCategoryGroup. On connect it stores
 * the service in the group's service field and registers the group as a status listener. If the
 * service reports no sign-in, it posts ConnectionFailedToast to the UI thread, which shows a
 * message and finishes the activity.
 */
package com.valrivex.ui.page;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.valrivex.Service.Updater;

/**
 * Stores the bound Updater and registers the activity as a status listener.
 */
class AppCategoryServiceConnection implements ServiceConnection {
    final ExploreAppCategoryGroup group;

    AppCategoryServiceConnection(ExploreAppCategoryGroup group) {
        this.group = group;
    }

    public void onServiceConnected(ComponentName className, IBinder service) {
        this.group.service = ((Updater.LocalBinder) service).getService();
        this.group.service.addStatusListener(this.group);
        if (!this.group.service.isSignedIn()) {
            this.group.runOnUiThread(new ConnectionFailedToast(this));
        }
    }

    public void onServiceDisconnected(ComponentName arg0) {
        // Later reads of group.service see null once the service is gone.
        this.group.service = null;
    }
}
