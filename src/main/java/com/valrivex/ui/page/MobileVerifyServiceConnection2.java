/*
 * Binds MobileVerifyCode to the Updater service by storing the service on the activity and
 * registering it as a status listener; unlike the About binding, no connection listener is added.
 */
package com.valrivex.ui.page;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.valrivex.Service.Updater;

class MobileVerifyServiceConnection2 implements ServiceConnection {
    final MobileVerifyCode verifyCode;

    MobileVerifyServiceConnection2(MobileVerifyCode mobileVerifyCode) {
        verifyCode = mobileVerifyCode;
    }

    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        verifyCode.updater = ((Updater.LocalBinder) iBinder).getService();
        MobileVerifyCode mobileVerifyCode = verifyCode;
        mobileVerifyCode.updater.addStatusListener(mobileVerifyCode);
    }

    public void onServiceDisconnected(ComponentName componentName) {
        // Only the reference is cleared; the status listener registration is left in place.
        verifyCode.updater = null;
    }
}
