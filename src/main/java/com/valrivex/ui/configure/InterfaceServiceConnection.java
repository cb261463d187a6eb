/*
 * Service connection for ConfigureInterface: it takes the Updater out of the LocalBinder, keeps it
 * in configureInterface.updater and registers that screen as a status listener.
 */
package com.valrivex.ui.configure;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.valrivex.Service.Updater;

class InterfaceServiceConnection implements ServiceConnection {
    ConfigureInterface configureInterface;
    InterfaceServiceConnection(ConfigureInterface configureInterface) { this.configureInterface = configureInterface; }
    public void onServiceConnected(ComponentName className, IBinder service) { configureInterface.updater = ((Updater.LocalBinder)service).getService(); configureInterface.updater.addStatusListener(configureInterface); }
    /**
     * Only the field is cleared here, so any code that reads updater after a disconnect gets null.
     */
    public void onServiceDisconnected(ComponentName name) { configureInterface.updater = null; }
}
