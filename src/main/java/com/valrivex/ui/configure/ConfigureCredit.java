/*
 * Opens a screen for one app's appId that binds to the Updater service and follows its status.
 * onCreate finishes at once when no appId is given. Otherwise it binds and starts the service
 * through CreditServiceConnection and turns on the action bar's up button. onStatusChanged runs
 * one of two UI-thread tasks: one carries the message for any state other than SignedIn, and the
 * other runs for SignedIn. onDestroy undoes the listener and the binding only when they exist.
 */
package com.valrivex.ui.configure;

import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.valrivex.Service.Updater;

public class ConfigureCredit extends android.support.v7.app.AppCompatActivity implements Updater.StatusListener
{
    /**
     * Created in onCreate only when an appId is present; otherwise it keeps its default null,
     * which onDestroy checks.
     */
    protected ServiceConnection serviceConnection;
    public long appId;
    public Updater service;


    @Override
    public void onStatusChanged(final String inactiveMessage, final Updater.ServiceState state, final int n) {
        // Any state other than SignedIn hands inactiveMessage to CreditNotifyRunnable, and the
        // return keeps CreditClearRunnable from running as well.
        if (state != Updater.ServiceState.SignedIn) {
            this.runOnUiThread(new CreditNotifyRunnable(this, inactiveMessage));
            return;
        }
        this.runOnUiThread(new CreditClearRunnable(this));
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.appId = this.getIntent().getLongExtra("appId", 0L);
        // 0 is the getLongExtra default, so a missing appId ends the screen before binding.
        if (this.appId == 0L) {
            this.finish();
            return;
        }
        this.serviceConnection = new CreditServiceConnection(this);
        final Intent service = new Intent(this, Updater.class);
        this.service = null;
        // The service field stays null until the connection sets it.
        this.bindService(service, this.serviceConnection, BIND_AUTO_CREATE);
        this.startService(service);
        this.setTitle("گردش مالی");
        // Right-to-left layout on API 17+
        if (Build.VERSION.SDK_INT >= 17) {
            this.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
        // getSupportActionBar returns null when the theme gives no action bar, so the up button is
        // set only when one exists.
        if (this.getSupportActionBar() != null) {
            this.getSupportActionBar().setHomeButtonEnabled(true);
            this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The status listener is removed only when the service is still connected.
        if (this.service != null) {
            this.service.removeStatusListener(this);
        }
        if (this.serviceConnection != null) {
            this.unbindService(this.serviceConnection);
        }
    }
}
