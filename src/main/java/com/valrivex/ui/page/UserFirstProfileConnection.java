/*
 * Service connection for the UserFirstProfile page. When the Updater service binds, it stores the
 * service on the page and registers the page as a status listener. Unlike the explore connections,
 * it does no sign-in check. On disconnect, the service reference is set to null.
 */
package com.valrivex.ui.page;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.valrivex.Service.Updater;

class UserFirstProfileConnection implements ServiceConnection {
    final UserFirstProfile profile;

    UserFirstProfileConnection(UserFirstProfile profile) {
        this.profile = profile;
    }

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder binder) {
        // The cast works only with Updater's local binder; any other binder throws
        // ClassCastException.
        Updater.LocalBinder ibinder = (Updater.LocalBinder) binder;
        this.profile.service = ibinder.getService();
        this.profile.service.addStatusListener(profile);
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
        this.profile.service = null;
    }
}
