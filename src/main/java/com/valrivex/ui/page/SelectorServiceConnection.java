/*
 * Service connection for TableEntrySelector. On connect it stores the Updater taken from the local
 * binder, registers the selector as a status listener, and finishes the selector when not signed
 * in. On disconnect it clears the stored reference.
 */
package com.valrivex.ui.page;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.valrivex.Service.Updater;

class SelectorServiceConnection implements ServiceConnection {
    final TableEntrySelector selector;
    SelectorServiceConnection(TableEntrySelector s){
        selector = s;
    }
    @Override
    public void onServiceConnected(ComponentName className, IBinder service) {
        selector.updater = ((Updater.LocalBinder) service).getService();
        selector.updater.addStatusListener(selector);
        if(!selector.updater.isSignedIn() )selector.finish();
    }

    @Override
    public void onServiceDisconnected(ComponentName className) {
        selector.updater = null;
    }
}
