/*
 * Connects NewWidgetManager to the Updater service: on connect it unwraps the local binder, stores
 * the service in the activity and registers it as a status listener, then shows a toast and
 * finishes the activity if the service is not signed in; on disconnect it clears the reference.
 */
package com.valrivex.ui.post;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.widget.Toast;

import com.valrivex.Service.Updater;

class WidgetManagerConnection implements ServiceConnection {
    private final NewWidgetManager manager;

    WidgetManagerConnection(NewWidgetManager widgetX)
    {
        manager = widgetX;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        Updater.LocalBinder LocalService = (Updater.LocalBinder) binder;
        manager.updater = LocalService.getService();
        manager.updater.addStatusListener(manager);
        if (!manager.updater.isSignedIn())
        {
            Toast.makeText(manager, "اتصال برقرار نیست.", Toast.LENGTH_SHORT).show();
            manager.finish();
            return;
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        manager.updater = null;
    }
}
