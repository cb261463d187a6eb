/*
 * Links ConfigureMobile to the Updater service: connecting saves the LocalBinder's service in
 * mobile.updater and registers mobile for status updates, and disconnecting leaves updater null.
 */
package com.valrivex.ui.configure;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.valrivex.Service.Updater;

class MobileServiceConnection implements ServiceConnection {
    ConfigureMobile mobile;
    MobileServiceConnection(ConfigureMobile mobile) { this.mobile = mobile; }
    public void onServiceConnected(ComponentName className, IBinder service) { mobile.updater = ((Updater.LocalBinder)service).getService(); mobile.updater.addStatusListener(mobile); }
    public void onServiceDisconnected(ComponentName name) { mobile.updater = null; }
}
