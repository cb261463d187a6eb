/*
 * Links the detail screen to the Updater service: on connect it stores the service taken from the
 * local binder in detail.updater and registers the screen as a status listener.
 */
package com.valrivex.ui.configure;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.valrivex.Service.Updater;

class DetailServiceConnection implements ServiceConnection {
    final ConfigureDetail detail;

    DetailServiceConnection(ConfigureDetail detail) {
        this.detail = detail;
    }

    @Override
    public void onServiceConnected(ComponentName className, IBinder binder) {
        Updater.LocalBinder b = (Updater.LocalBinder) binder;
        detail.updater = b.getService();
        detail.updater.addStatusListener(detail);
    }

    @Override
    public void onServiceDisconnected(ComponentName arg0) {
        // Only the reference is cleared; the status-listener registration is not undone here.
        detail.updater = null;
    }
}
