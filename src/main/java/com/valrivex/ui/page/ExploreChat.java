/*
 * Shows an empty right-to-left screen and keeps the Updater service bound, and started, for the
 * activity's lifetime. Every status change posts a ChatMessageSender task. SignedIn also calls
 * requestMyPlaces with this activity as callback. The reply and error callbacks do nothing.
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

public class ExploreChat extends AppCompatActivity implements Updater.StatusListener, RpcClient2.EmptyReplyCallback {

    protected ServiceConnection connection;
    public Updater service;
    RelativeLayout layout;

    @Override
    public void onMyPlacesError(Request request, Request.RequestError error, Object err) {
    }

    @Override
    public void onStatusChanged(String group, Updater.ServiceState version, int atom) {
        // Both branches post the same task type; SignedIn passes an empty string in place of the
        // group text.
        if (!(version == Updater.ServiceState.SignedIn))
            runOnUiThread(new ChatMessageSender(this, group));
        else
            runOnUiThread(new ChatMessageSender(this, ""));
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
        connection = new ExploreChatConnection(this);
        Intent serviceStart = new Intent(this, Updater.class);
        service = null;
        // startService keeps the service running past this screen's unbind.
        bindService(serviceStart, connection, BIND_AUTO_CREATE);

        startService(serviceStart);


        // Right-to-left layout is set only on API 17 and up, where View.setLayoutDirection exists.
        if (Build.VERSION.SDK_INT >= 17) {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }

        setTitle("کاوش گروه ها");

        layout = new RelativeLayout(this);
        setContentView(layout);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The listener is removed before unbinding; each step is skipped when its field is null.
        if (service != null) {
            service.removeStatusListener(this);
        }
        if (connection != null) {
            unbindService(connection);
        }
    }
}
