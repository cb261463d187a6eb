/*
 * Stores the bound Updater service on WidgetEditor and registers the editor as a status listener
 * on connect; on disconnect the updater field goes back to null.
 */
package com.valrivex.ui.page;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.valrivex.Service.Updater;

class WidgetEditorServiceConnection implements ServiceConnection {
	final WidgetEditor widgetEditor;

	WidgetEditorServiceConnection(WidgetEditor widgetEditor){
		this.widgetEditor = widgetEditor;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder binder) {
		Updater.LocalBinder b = (Updater.LocalBinder) binder;
		widgetEditor.updater = b.getService();
		widgetEditor.updater.addStatusListener(widgetEditor);
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		widgetEditor.updater = null;
	}
}
