/*
 * Links the credit screen to the Updater service: on connect it takes the service from the local
 * binder, stores it in credit.service and registers the screen as a status listener; on disconnect
 * it clears the reference.
 */
package com.valrivex.ui.configure;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.valrivex.Service.Updater;

class CreditServiceConnection implements ServiceConnection {
    final ConfigureCredit credit;

    CreditServiceConnection(ConfigureCredit credit) {
        this.credit = credit;
    }

    @Override
    public void onServiceConnected(ComponentName className, IBinder binder) {
        // The cast succeeds only when the bound service hands back an Updater.LocalBinder, as a
        // service in the same process does.
        Updater.LocalBinder b = (Updater.LocalBinder) binder;
        credit.service = b.getService();
        credit.service.addStatusListener(credit);
    }

    @Override
    public void onServiceDisconnected(ComponentName arg0) {
        credit.service = null;
    }
}
