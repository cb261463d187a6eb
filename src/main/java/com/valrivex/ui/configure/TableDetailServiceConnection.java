/*
 * Service connection for ConfigureTableDetail. On connect it pulls the Updater from LocalBinder
 * into tableDetail.updater and registers the screen as a status listener.
 */
package com.valrivex.ui.configure;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.valrivex.Service.Updater;

class TableDetailServiceConnection implements ServiceConnection {
    ConfigureTableDetail tableDetail;
    TableDetailServiceConnection(ConfigureTableDetail tableDetail) { this.tableDetail = tableDetail; }
    public void onServiceConnected(ComponentName className, IBinder service) { tableDetail.updater = ((Updater.LocalBinder)service).getService(); tableDetail.updater.addStatusListener(tableDetail); }
    /**
     * The status listener added on connect stays registered; only the field is reset to null.
     */
    public void onServiceDisconnected(ComponentName name) { tableDetail.updater = null; }
}
