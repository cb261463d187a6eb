/*
 * Binds ExploreApp to the Updater service: on connect it stores the service on the screen and
 * registers the screen as a status listener, and on disconnect it clears that field.
 */
package com.valrivex.ui.page;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.valrivex.Service.Updater;

class ExploreAppServiceConnection implements ServiceConnection {
	final ExploreApp exploreApp;

	ExploreAppServiceConnection(ExploreApp exploreApp){
		this.exploreApp = exploreApp;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder binder) {
		Updater.LocalBinder b = (Updater.LocalBinder) binder;
		exploreApp.updater = b.getService();
		exploreApp.updater.addStatusListener(exploreApp);
		// When the service is not signed in, a ServerDisconnectedTask built from this connection
		// is posted to the UI thread.
		if (!exploreApp.updater.isSignedIn())
			exploreApp.runOnUiThread(new ServerDisconnectedTask(this));
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		exploreApp.updater = null;
	}
}
