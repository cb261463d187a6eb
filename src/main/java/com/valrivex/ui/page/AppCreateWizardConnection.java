package com.valrivex.ui.page;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.valrivex.Service.Updater;

class AppCreateWizardConnection implements ServiceConnection {
    final AppCreateWizard wizard;

    AppCreateWizardConnection(AppCreateWizard wizard) {
        this.wizard = wizard;
    }

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder binder) {
        // The cast only works for Updater's local binder; the wizard then registers as a status
        // listener without a sign-in check.
        Updater.LocalBinder ibinder = (Updater.LocalBinder) binder;
        this.wizard.updater = ibinder.getService();
        this.wizard.updater.addStatusListener(this.wizard);
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
        // Only the reference is cleared; the listener is not removed.
        wizard.updater = null;
    }
}
