/*
 * Bridges the Updater service to EditWidget: on connect it unwraps the local binder, stores the
 * service in the activity's updater field and registers the activity as a status listener; on
 * disconnect it clears updater so onDestroy skips the removal.
 */
package com.valrivex.ui.post;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.valrivex.Service.Updater;

class EditWidgetConnection implements ServiceConnection {
    final EditWidget widget;

    EditWidgetConnection(EditWidget widgetX)
    {
        widget = widgetX;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        Updater.LocalBinder LocalService = (Updater.LocalBinder) binder;
        widget.updater = LocalService.getService();
        widget.updater.addStatusListener(widget);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        widget.updater = null;
    }
}
