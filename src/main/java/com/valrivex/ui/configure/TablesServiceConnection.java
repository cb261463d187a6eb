/*
 * Links the tables screen to the Updater service: on connect it stores the service from the local
 * binder in tables.updater and registers the screen as a status listener; on disconnect it sets
 * tables.updater to null.
 */
package com.valrivex.ui.configure;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.valrivex.Service.Updater;

class TablesServiceConnection implements ServiceConnection {
    final ConfigureTables tables;

    TablesServiceConnection(ConfigureTables tables) {
        this.tables = tables;
    }

    @Override
    public void onServiceConnected(ComponentName className, IBinder binder) {
        // The cast succeeds only when the binder is an Updater.LocalBinder, as for a service
        // running in the same process.
        Updater.LocalBinder b = (Updater.LocalBinder) binder;
        tables.updater = b.getService();
        tables.updater.addStatusListener(tables);
    }

    @Override
    public void onServiceDisconnected(ComponentName arg0) {
        tables.updater = null;
    }
}
