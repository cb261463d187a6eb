package com.valrivex.ui.page;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.valrivex.Service.Updater;

class CustomServiceConnection implements ServiceConnection {
    final Custom custom;

    CustomServiceConnection(Custom custom) {
        this.custom = custom;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        // The binder must be Updater's LocalBinder, so this only works for an in-process bind.
        Updater.LocalBinder localBinder = (Updater.LocalBinder) binder;
        this.custom.updater = localBinder.getService();
        this.custom.updater.addStatusListener(this.custom);
        this.custom.updater.addConnectionListener(this.custom);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        this.custom.updater = null;
    }
}
