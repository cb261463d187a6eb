/*
 * Reads appId and pageId from the launching intent and closes itself when either is missing.
 * Otherwise it binds to and starts the Updater service. Service status messages arrive through
 * onStatusChanged, and onDestroy detaches the listener and unbinds.
 */
package com.valrivex.ui.widget;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.view.View;

import com.valrivex.Service.Updater;

public class ImageSliderManage extends android.support.v7.app.AppCompatActivity
        implements Updater.StatusListener {
    protected boolean bound;
    protected ServiceConnection serviceConnection;
    public Updater updater;
    public long appId;
    public int pageId;
    @Override
    public void onStatusChanged(String message, Updater.ServiceState newState, int maxProgress) {

        // runOnUiThread makes the message runnable execute on the main thread whatever thread
        // calls this.
        runOnUiThread(new PendingMessageRunnable(this,message));
        if (newState==Updater.ServiceState.SignedIn) {
        }else {
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        appId = intent.getLongExtra("appId", 0l);
        // getLongExtra and getIntExtra return the default 0 when the extra is absent, so 0 counts
        // as missing and the activity finishes before any setup.
        if (appId == 0l) {
            finish();
            return;
        }
        pageId = intent.getIntExtra("pageId", 0);
        if (pageId == 0) {
            finish();
            return;
        }

        serviceConnection = new UpdaterServiceConnection(this);
        setTitle("ویرایش اسلایدر");
        getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        bound = false;
        // BIND_AUTO_CREATE creates the service for the binding, and startService also starts it,
        // so it keeps running after this activity unbinds.
        Intent i = new Intent(this,Updater.class);
        updater = null;
        bindService(i, serviceConnection, Context.BIND_AUTO_CREATE);
        startService(i);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // updater is set to null in onCreate, so the check covers a destroy before it was ever
        // assigned.
        if (updater!=null)
            updater.removeStatusListener(this);
        if (serviceConnection!=null)
            unbindService(serviceConnection);
    }
}
