/*
 * Connects ConfigureInterfaceSms to the Updater: the service from the LocalBinder goes into
 * sms.updater and the screen is added as a status listener, and a disconnect resets updater to
 * null.
 */
package com.valrivex.ui.configure;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.valrivex.Service.Updater;

class InterfaceSmsServiceConnection implements ServiceConnection {
    ConfigureInterfaceSms sms;
    InterfaceSmsServiceConnection(ConfigureInterfaceSms sms) { this.sms = sms; }
    public void onServiceConnected(ComponentName className, IBinder service) { sms.updater = ((Updater.LocalBinder)service).getService(); sms.updater.addStatusListener(sms); }
    public void onServiceDisconnected(ComponentName name) { sms.updater = null; }
}
