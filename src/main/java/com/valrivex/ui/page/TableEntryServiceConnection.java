/*
 * Connects TableEntry to the Updater service and registers it for status events. If the service is
 * not signed in, TableEntry finishes at once with no message. On disconnect, only the updater
 * reference is cleared.
 */
package com.valrivex.ui.page;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.valrivex.Service.Updater;

class TableEntryServiceConnection implements ServiceConnection {
    final TableEntry entry;
    TableEntryServiceConnection(TableEntry o) {
        entry = o;
    }
    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        Updater.LocalBinder binder = (Updater.LocalBinder) service;
        entry.updater = binder.getService();
        entry.updater.addStatusListener(entry);
        if (!entry.updater.isSignedIn()) {
            entry.finish();
        }
    }
    @Override
    public void onServiceDisconnected(ComponentName name) {
        entry.updater = null;
    }
}
