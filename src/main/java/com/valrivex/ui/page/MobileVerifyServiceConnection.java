/*
 * Stores the bound Updater service on MobileVerify and registers the screen as a status listener
 * on connect; on disconnect it nulls the field, which MobileVerifySubmitListener checks before
 * sending.
 */
package com.valrivex.ui.page;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.valrivex.Service.Updater;

class MobileVerifyServiceConnection implements ServiceConnection {
	final MobileVerify mobileVerify;

	MobileVerifyServiceConnection(MobileVerify mobileVerify){ this.mobileVerify = mobileVerify; }

	@Override
	public void onServiceConnected(ComponentName name, IBinder binder) {
		Updater.LocalBinder b = (Updater.LocalBinder) binder;
		mobileVerify.updater = b.getService();
		mobileVerify.updater.addStatusListener(mobileVerify);
	}

	@Override
	public void onServiceDisconnected(ComponentName name) { mobileVerify.updater = null; }
}
