/*
 * Binds an About page to the Updater service. On connect it stores the service on the page and
 * registers the page as both a status listener and a connection listener. On disconnect it clears
 * only the stored reference.
 */
package com.valrivex.ui.page;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.valrivex.Service.Updater;

class AboutServiceConnection implements ServiceConnection {
    final About about;

    AboutServiceConnection(About about) {
        this.about = about;
    }

    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        // The binder must be an Updater.LocalBinder; any other binder type makes this cast throw
        // ClassCastException.
        about.updater = ((Updater.LocalBinder) iBinder).getService();
        About statusAbout = about;
        statusAbout.updater.addStatusListener(statusAbout);
        About connectedAbout = about;
        // About implements Updater.ConnectionListener, so it also gets connection callbacks.
        connectedAbout.updater.addConnectionListener(connectedAbout);
    }

    public void onServiceDisconnected(ComponentName componentName) {
        // No listener is removed here, so code that reads about.updater must allow for null after
        // a disconnect.
        about.updater = null;
    }
}
