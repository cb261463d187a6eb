/*
 * Connects an ImageSliderManage to the Updater service: on connect it unwraps the local binder,
 * stores the service in owner.updater and registers the owner as a status listener, and on
 * disconnect it sets the field back to null.
 */
package com.valrivex.ui.widget;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.valrivex.Service.Updater;

class UpdaterServiceConnection implements ServiceConnection {
    final ImageSliderManage owner;

    UpdaterServiceConnection(ImageSliderManage owner) {
        this.owner = owner ;
    }

    public void onServiceConnected(ComponentName portOpenRequest  , IBinder iBinder) {
        Updater . LocalBinder localBinder = (Updater . LocalBinder) iBinder;
        owner . updater = localBinder.getService();
        owner . updater.addStatusListener(owner);
    }

    public void onServiceDisconnected(ComponentName componentName) {
        owner . updater = null;
    }
}
