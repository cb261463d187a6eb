/*
 * Service connection for ConfigureMenu. On connect, menu.updater is set to the Updater obtained
 * through LocalBinder and menu is added as a status listener; on disconnect, updater becomes null.
 */
package com.valrivex.ui.configure;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.valrivex.Service.Updater;

class MenuServiceConnection implements ServiceConnection {
    ConfigureMenu menu;
    MenuServiceConnection(ConfigureMenu menu) { this.menu = menu; }
    public void onServiceConnected(ComponentName className, IBinder service) { menu.updater = ((Updater.LocalBinder)service).getService(); menu.updater.addStatusListener(menu); }
    public void onServiceDisconnected(ComponentName name) { menu.updater = null; }
}
