/*
 * Binding callback for the Updater service used by GroupCreate. Connecting stores the service from
 * the local binder in the activity's updater field and registers the activity as a status
 * listener. Disconnecting sets that field back to null.
 */
package com.valrivex.ui.page;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.valrivex.Service.Updater;

/**
 * Stores the bound Updater and registers the activity as a status listener.
 */
class GroupCreateServiceConnection implements ServiceConnection {
    final GroupCreate create;

    GroupCreateServiceConnection(GroupCreate create) {
        this.create = create;
    }

    public void onServiceConnected(ComponentName className, IBinder service) {
        this.create.updater = ((Updater.LocalBinder) service).getService();
        this.create.updater.addStatusListener(this.create);
    }

    public void onServiceDisconnected(ComponentName arg0) {
        // Once this has run, reads of create.updater need a null check.
        this.create.updater = null;
    }
}
