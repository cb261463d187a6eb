/*
 * Links the cart activity to the updater service: on connect it stores the service, registers the
 * activity for status and screen events, then starts the cart request, which needs the service set
 * first.
 */
package com.valrivex.ui;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.valrivex.Service.Updater;

class CartServiceConnection implements ServiceConnection {
	CartServiceConnection(ProductCart1 cart) {
		this.cart = cart;
	}

	final ProductCart1 cart;

	@Override
	public void onServiceConnected(ComponentName name, IBinder binder) {
		cart.service = ((Updater.LocalBinder) binder).getService();
		cart.service.addStatusListener((Updater.StatusListener) cart);
		cart.service.addScreenListener((Updater.ScreenListener) cart);

// now request
		cart.requestCart();
	}

	@Override
	public void onServiceDisconnected(ComponentName componentName) {
		// Cleared so onDestroy skips unregistering from a service that is gone.
		cart.service = null;
	}
}
