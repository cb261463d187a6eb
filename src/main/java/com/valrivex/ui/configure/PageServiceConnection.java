/*
 * Links the page screen to the Updater service: on connect it stores the service from the local
 * binder in page.updater and registers the screen as a status listener; on disconnect it sets
 * page.updater to null, which the page listeners check before use.
 */
package com.valrivex.ui.configure;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.valrivex.Service.Updater;

class PageServiceConnection implements ServiceConnection {
    final ConfigurePage page;

    PageServiceConnection(ConfigurePage page) {
        this.page = page;
    }

    @Override
    public void onServiceConnected(ComponentName className, IBinder binder) {
        Updater.LocalBinder b = (Updater.LocalBinder) binder;
        page.updater = b.getService();
        page.updater.addStatusListener(page);
    }

    @Override
    public void onServiceDisconnected(ComponentName arg0) {
        page.updater = null;
    }
}
