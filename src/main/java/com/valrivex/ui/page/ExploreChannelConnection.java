/*
 * Service connection for the ExploreChannel page. When the Updater service binds, the page stores
 * the service, registers itself as a status listener and then checks sign-in. The binder must be
 * Updater's local binder; any other binder fails the cast. On disconnect, the page's service
 * reference is set to null.
 */
package com.valrivex.ui.page;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.valrivex.Service.Updater;

class ExploreChannelConnection implements ServiceConnection {
    final ExploreChannel channel;

    ExploreChannelConnection(ExploreChannel channel) {
        this.channel = channel;
    }

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder binder) {
        Updater.LocalBinder ibinder = (Updater.LocalBinder) binder;
        this.channel.service = ibinder.getService();
        this.channel.service.addStatusListener(this.channel);
        // The listener is registered before this check. When the service is not signed in,
        // ConnectionLostToast is posted to the UI thread.
        if (this.channel.service.isSignedIn() == false) {
            this.channel.runOnUiThread(new ConnectionLostToast(this));
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
        channel.service = null;
    }
}
