/*
 * Keeps TableEntries' updater field in step with the service binding: on connect it stores the
 * Updater and registers the screen for status updates, and on disconnect it sets the field to
 * null.
 */
package com.valrivex.ui.page;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.valrivex.Service.Updater;

class TableEntriesServiceConnection implements ServiceConnection {
	final TableEntries tableEntries;

	TableEntriesServiceConnection(TableEntries tableEntries){ this.tableEntries = tableEntries; }

	@Override
	public void onServiceConnected(ComponentName name, IBinder binder) {
		Updater.LocalBinder b = (Updater.LocalBinder) binder;
		tableEntries.updater = b.getService();
		tableEntries.updater.addStatusListener(tableEntries);
	}

	@Override
	public void onServiceDisconnected(ComponentName name) { tableEntries.updater = null; }
}
