package com.valrivex.ui.configure;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.valrivex.Service.Updater;

/**
 * Keeps ConfigureMobile.updater in step with the Updater service binding.
 */
class MobileServiceConnection implements ServiceConnection {
    ConfigureMobile i;
    MobileServiceConnection(ConfigureMobile i) { this.i = i; }
    /**
     * The binder must be Updater.LocalBinder; updater is stored before the activity is added as
     * status listener.
     */
    public void onServiceConnected(ComponentName className, IBinder service) { i.updater = ((Updater.LocalBinder)service).getService(); i.updater.addStatusListener(i); }
    /**
     * Only clears the reference; the status listener is not removed here.
     */
    public void onServiceDisconnected(ComponentName name) { i.updater = null; }
}
