/*
 * Shows an empty right-to-left screen and keeps the Updater service bound, and started, while the
 * activity lives. On SignedIn it posts a reset task and calls requestMyPlaces with itself as
 * callback. Any other state posts a task carrying the group text. The reply and error callbacks
 * have empty bodies.
 */
package com.valrivex.ui.page;

import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.RelativeLayout;

import app.chunk.EntryTable;
import app.chunk.RpcClient2;

import com.valrivex.Service.Request;
import com.valrivex.Service.Updater;

public class ExploreChannel extends AppCompatActivity implements Updater.StatusListener, RpcClient2.EmptyReplyCallback {

    protected ServiceConnection connection;
    public Updater service;
    RelativeLayout layout;

    @Override
    public void onMyPlacesError(Request request, Request.RequestError error, Object err) {
    }

    @Override
    public void onStatusChanged(String group, Updater.ServiceState version, int atom) {
        // The status check runs twice: first to choose which UI task to post, then to send the
        // request only when signed in.
        if (!(version == Updater.ServiceState.SignedIn))
            runOnUiThread(new ExploreChannelCallbackTask(this, group));
        else
            runOnUiThread(new ExploreChannelResetTask(this));
        if (version == Updater.ServiceState.SignedIn) {
            service.requestSender.requestMyPlaces(null, null, this);
        }
    }

    @Override
    public void onReply(Request request, EntryTable page) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        connection = new ExploreChannelConnection(this);
        Intent serviceStart = new Intent(this, Updater.class);
        service = null;
        // startService keeps the service alive after unbinding.
        bindService(serviceStart, connection, BIND_AUTO_CREATE);

        startService(serviceStart);


        // View.setLayoutDirection exists only from API 17, so older devices keep the default
        // direction.
        if (Build.VERSION.SDK_INT >= 17) {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }

        setTitle("کاوش کانال ها");

        layout = new RelativeLayout(this);
        setContentView(layout);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing the listener comes before unbinding, and both steps are guarded for null.
        if (service != null) {
            service.removeStatusListener(this);
        }
        if (connection != null) {
            unbindService(connection);
        }
    }
}
