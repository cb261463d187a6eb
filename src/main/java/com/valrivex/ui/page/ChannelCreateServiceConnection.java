/*
 * Binding callback for ChannelCreate. When the Updater service connects, it casts the binder to
 * Updater.LocalBinder, stores the service in channelCreate.updater and registers channelCreate for
 * status updates; a disconnect clears that field.
 */
package com.valrivex.ui.page;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.valrivex.Service.Updater;

class ChannelCreateServiceConnection implements ServiceConnection {
    final ChannelCreate channelCreate;

    ChannelCreateServiceConnection(ChannelCreate channelCreate) {
        this.channelCreate = channelCreate;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        channelCreate.updater = ((Updater.LocalBinder) binder).getService();
        channelCreate.updater.addStatusListener(channelCreate);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        //updater not connected
        channelCreate.updater = null;
    }
}
