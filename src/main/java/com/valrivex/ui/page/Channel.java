/*
 * Activity for one channel of an app, chosen by the "appId" and "channelId" intent extras, with an
 * "editMode" flag. It extends BaseServiceActivity and binds and starts Updater through
 * ChannelServiceConnection. loadData asks messageSender for the channel content with this object
 * as listener. onChannelsLoaded stores the returned blocks and posts ChannelActionRunner to the UI
 * thread.
 */
package com.valrivex.ui.page;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.valrivex.Service.Request;
import com.valrivex.Service.Updater;

import app.chunk.NamedBlock;
import app.chunk.RpcClient;
import app.chunk.TableHeader;

public class Channel extends BaseServiceActivity implements RpcClient.ChannelsListener{
    private int channelId;
    private boolean editMode;
    private NamedBlock[] items;
    @Override
    public void onChannelsLoaded(Request request, TableHeader data) {
        // Each reply replaces the earlier blocks instead of adding to them.
        this.items = data.blocks;
        runOnUiThread(new ChannelActionRunner(this));
    }

    @Override
    public void initContent() {

    }

    @Override
    public void loadData() {
        updater.messageSender.requestChannelContent(appId, channelId, 0, 0, 0, 30, null, null, this);
    }
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Intent intent = getIntent();
        appId=intent.getLongExtra("appId",0);
        // A missing or zero appId or channelId finishes the activity before the service is bound.
        if(appId==0){
            finish();
            return;
        }
        channelId=intent.getIntExtra("channelId",0);
        if(channelId==0){
            finish();
            return;
        }
        editMode =intent.getBooleanExtra("editMode",false);

        serviceConnection = new ChannelServiceConnection(this);
        // paused is cleared before binding; it is a BaseServiceActivity field.
        paused=false;
        Intent serviceIntent = new Intent(this, Updater.class);
        updater=null;
        bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
        startService(serviceIntent);
    }

    @Override
    public void onRefreshDone(Request request, Request.RequestError requestError, Object obj) {
        // Any refresh result posts ChannelErrorToast, whatever error or object is passed in.
        runOnUiThread(new ChannelErrorToast(this));
    }
}
