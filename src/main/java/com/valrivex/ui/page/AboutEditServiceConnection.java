/*
 * Binding callback for the Updater service used by AboutEdit. On connect it stores the service
 * taken from the local binder in the activity's updater field and registers the activity as a
 * status listener. On disconnect it clears that field.
 */
package com.valrivex.ui.page;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.valrivex.Service.Updater;

/**
 * Stores the bound Updater and registers the activity as a status listener.
 */
class AboutEditServiceConnection implements ServiceConnection {
    final AboutEdit edit;

    AboutEditServiceConnection(AboutEdit edit) {
        this.edit = edit;
    }

    public void onServiceConnected(ComponentName className, IBinder service) {
        // The cast holds only for an Updater.LocalBinder; any other IBinder throws
        // ClassCastException.
        this.edit.updater = ((Updater.LocalBinder) service).getService();
        this.edit.updater.addStatusListener(this.edit);
    }

    public void onServiceDisconnected(ComponentName arg0) {
        // After this runs, code that reads edit.updater must expect null.
        this.edit.updater = null;
    }
}
