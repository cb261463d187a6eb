/*
 * Activity that lists StringRecord entries for one appId in a RecyclerView. onCreate reads appId
 * from the intent and finishes at once if it is missing. Otherwise it binds and starts the Updater
 * service through UserListServiceConnection. When onStatusChanged reports SignedIn, it requests
 * the list. onListResult stores the groups and posts UserListReloadTask, and all UI updates for
 * each outcome run as UserList tasks through runOnUiThread. onDestroy removes the status listener
 * and unbinds.
 */
package com.valrivex.ui.configure;

import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import com.valrivex.Service.Request;
import com.valrivex.Service.Updater;
import com.valrivex.ui.adapter.ItemAdapter;
import com.valrivex.ui.item.ListItemBuilder;

import app.chunk.GroupList;
import app.chunk.RpcClient;
import app.chunk.StringRecord;

public class UserList extends android.support.v7.app.AppCompatActivity
    implements Updater.StatusListener, RpcClient.ListCallback, ItemAdapter.ItemActionListener {

    /**
     * Built by buildLayout with one entry per tableInfos element, in the same order.
     */
    private ListItemBuilder[] items;
    private ItemAdapter adapter;
    /**
     * Null until the connection delivers the service; onDestroy only unregisters when it is set.
     */
    public Updater updater;
    protected ServiceConnection connection;
    /**
     * Written by onListResult and read by buildLayout. It must be non-null before buildLayout
     * runs, or reading its length throws.
     */
    private StringRecord[] tableInfos;
    private RecyclerView recyclerView;
    long appId;




    /**
     * Each call builds a new RecyclerView and adapter from tableInfos and replaces the content
     * view, so the previous scroll position is lost.
     */
    final void buildLayout() {
        this.recyclerView = new RecyclerView(this);
        this.items = new ListItemBuilder[this.tableInfos.length];
        int i = 0;
        for (StringRecord infos : this.tableInfos) {
            this.items[i] = new ListItemBuilder(this);
            this.items[i].tag = infos;
            this.items[i].viewType = infos.code;
            // viewType holds the record's code and the subtitle is that code in decimal; for
            // example, code 42 gives "42".
            this.items[i].subtitle = Integer.valueOf(this.items[i].viewType).toString();
            // hasField4 adds note plus a space and hasField8 adds label. Note "A" with label "B"
            // gives "A B", note alone gives "A " with a trailing space, and label alone gives "B".
            // With neither field, title is used.
            if (infos.hasField4() || infos.hasField8()) {
                this.items[i].title = (infos.hasField4() ? infos.note + " " : "") + (infos.hasField8() ? infos.label : "");
            } else {
                this.items[i].title = infos.title;
            }
            i += 1;
        }
        this.adapter = new ItemAdapter(this, this.items);

        this.recyclerView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        this.recyclerView.setAdapter(this.adapter);
        this.adapter.setListener(this);

        this.setContentView(this.recyclerView);
    }

    @Override
    public void onItemButtonClick(View view, ListItemBuilder item, int position) {
    }

    @Override
    public boolean onItemLongClick(View view, ListItemBuilder item, int position) {
        return false;
    }

    @Override
    public void onItemClick(View view, ListItemBuilder item, int position) {
    }

    @Override
    public void onListResult(Request request, GroupList groupList) {
        this.tableInfos = groupList.groups;
        this.runOnUiThread(new UserListReloadTask(this));
    }

    @Override
    public void onItemMenuClick(View view, ListItemBuilder item, int position, MenuItem menuItem) {
    }

    @Override
    public void onListError(Request request, Request.RequestError error, Object tag) {
        this.runOnUiThread(new UserListLoadErrorTask(this));
    }



    /**
     * 更新连接状态，在Updater登录之后，加载列表信息并且显示
     */

    @Override
    public void onStatusChanged(String newStatus, Updater.ServiceState state, int code) {
        // Any state other than SignedIn passes newStatus to UserListCallbackTask on the UI thread,
        // and no list is requested.
        if (state != Updater.ServiceState.SignedIn) {
            // 未登录状态
            this.runOnUiThread(new UserListCallbackTask(this, newStatus));
        } else {
            // Every transition to SignedIn sends a fresh list request for appId. UserListClearTask
            // is posted right after the request is queued.
            this.updater.messageSender.requestList(this.appId, 0, 500, null, null, this);
            this.runOnUiThread(new UserListClearTask(this));
        }
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent i = this.getIntent();
        this.appId = i.getLongExtra("appId", 0L);
        // A missing extra defaults to 0 and the activity finishes before binding, so connection
        // stays null and onDestroy skips the unbind.
        if (this.appId == 0L) {
            this.finish();
            return;
        }

        // 绑定Updater
        this.connection = new UserListServiceConnection(this);
        {
            Intent serviceIntent = new Intent(this, Updater.class);
            // Cleared so that code checking updater sees "not connected" until the connection
            // callback sets it.
            updater = null;
            this.bindService(serviceIntent, this.connection, BIND_AUTO_CREATE);
            // BIND_AUTO_CREATE creates the service if needed. startService also marks it started,
            // so it keeps running after this activity unbinds.
            this.startService(serviceIntent);
        }

        if (this.getSupportActionBar() != null) {
            this.getSupportActionBar().setHomeButtonEnabled(true);
            this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        this.setTitle("دنبال کنندگان");

        // Layout direction can only be set from API 17 (JELLY_BEAN_MR1) onward, hence this check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            this.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true with no items added shows an empty options menu.
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The listener is removed before unbinding so the service stops calling back into a
        // destroyed activity.
        if (this.updater != null) {
            this.updater.removeStatusListener(this);
        }
        if (this.connection != null) {
            this.unbindService(this.connection);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow enabled in onCreate finishes the activity, and the call still falls
        // through to super.
        if (item.getItemId() == android.R.id.home) {
            this.finish();
        }
        return super.onOptionsItemSelected(item);
    }

}
