/*
 * Links the product detail activity to the updater service; on connect it keeps the service,
 * registers the activity for status and screen events, then requests the product, which needs the
 * service already stored.
 */
package com.valrivex.ui;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.valrivex.Service.Updater;

class DetailServiceConnection implements ServiceConnection {
	DetailServiceConnection(ProductDetail1 detail) {
		this.detail = detail;
	}

	final ProductDetail1 detail;

	@Override
	public void onServiceConnected(ComponentName name, IBinder binder) {
		detail.service = ((Updater.LocalBinder)binder).getService();
		detail.service.addStatusListener((Updater.StatusListener)detail);
		detail.service.addScreenListener((Updater.ScreenListener)detail);

// get details from updater
		detail.requestDetail();
	}

	@Override
	public void onServiceDisconnected(ComponentName componentName) {
		// Cleared so onDestroy does not unregister from a disconnected service.
		detail.service = null;
	}

}
