/*
 * Shows a four-column grid for one place and group, with the bound Updater service as the data
 * source. onCreate reads both ids and binds the service. A SignedIn status starts the requests
 * with requestPlace. The NamedEntry reply then fires sendCommandWithCode, and the VersionedRecord
 * reply fires requestGroup; each passes this activity as callback. The MarkerTable reply fills
 * categories, which buildLayout gives to the adapter. A grid tap asks for a session, and
 * onSessionReady keeps its payload or posts a failure task. Every screen change goes through
 * runOnUiThread, so it runs on the main thread whatever thread the callback arrives on.
 */
package com.valrivex.ui.page;

import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import app.action.ViewUtils;
import app.chunk.ContainerFile;
import app.chunk.MarkerTable;
import app.chunk.NamedEntry;
import app.chunk.RpcClient;
import app.chunk.Track;
import app.chunk.VersionedRecord;

import com.valrivex.Service.Request;
import com.valrivex.Service.Updater;
import com.valrivex.app.AppAdapter;
import com.valrivex.ui.adapter.ItemAdapter;
import com.valrivex.ui.item.ListItemBuilder;
import com.valrivex.ui.widget.GridSpacingDecoration;

public class ExploreAppCategoryGroup extends AppCompatActivity
        implements Updater.StatusListener,
        RpcClient.GroupCallback,
        ItemAdapter.ItemActionListener,
        RpcClient.ItemsCallback,
        RpcClient.MarkerCallback,
        RpcClient.OnEditListener {
    protected ServiceConnection connection;
    public Updater service;
    /**
     * Both ids come from the launching Intent and default to 0, which onCreate treats as missing.
     */
    private int placeId, groupId;
    /**
     * Null until a MarkerTable reply arrives; buildLayout passes whatever is stored here to the
     * adapter as is.
     */
    private Track[] categories;
    NamedEntry groupPage;
    Track selectedGroup;
    VersionedRecord items;

    RecyclerView recyclerView;

    @Override
    public void onLoadError(Request request, Request.RequestError error, Object err) {

        runOnUiThread(new AppListErrorRunnable(this));
    }

    @Override
    public void onSessionLost(Request request, Request.RequestError error, Object err) {
    }

    @Override
    public void onInfoError(Request request, Request.RequestError error, Object err) {
        runOnUiThread(new CategoryErrorTask(this));
    }



    @Override
    public void onItemMenuClick(View anchor, ListItemBuilder row, int position, MenuItem item) {
    }

    @Override
    public void onReply(Request request, NamedEntry page) {
        groupPage = page;

        // The follow-up request reuses the same place and group ids and passes this activity as
        // callback, so the next stage reports back here; the UI task is queued only after the
        // request is sent.
        service.messageSender.sendCommandWithCode(placeId,groupId,0,30,null,null,this);

        runOnUiThread(new ShowLimitRunnable(this));
    }

    @Override
    public void onReply(Request request, VersionedRecord page) {

        items = page;
        // Same pattern as the NamedEntry reply: store the page, send the next request for groupId,
        // then post the UI task.
        service.messageSender.requestGroup(groupId,null,null,this);
        runOnUiThread(new CategoryScopeRunnable(this));
    }

    @Override
    public void onReply(Request request, MarkerTable page) {
        // Only the markers array is kept, and a later reply replaces it before its refresh task
        // runs.
        categories = page.markers;
        runOnUiThread(new GroupRefresher(this));
    }

    @Override
    public void onSessionReady(Request request, ContainerFile file, boolean open) {
        ContainerFile.ContainerBody body = file.body;
        // A null body posts the failure task and leaves selectedGroup at its earlier value.
        if (body == null)

            runOnUiThread(new AppLoadFailedTask(this));
        else {
            selectedGroup = body.payload;

            runOnUiThread(new MainActivityLaunchTask(this));
        }
    }

    @Override
    public void onStatusChanged(String group, Updater.ServiceState version, int atom) {
        // Any state other than SignedIn posts a task carrying the group text; SignedIn posts the
        // empty task and then, in the second check, starts the request chain.
        if (!(version == Updater.ServiceState.SignedIn))
            runOnUiThread(new AppCategoryCallbackTask(this, group));
        else
            runOnUiThread(new AppCategoryEmptyCallbackTask(this));
        if (version == Updater.ServiceState.SignedIn) {
            service.messageSender.requestPlace(placeId,null,null,this);
        }
    }




    @Override
    public boolean onItemLongClick(View anchor, ListItemBuilder row, int pos) {
        return false;
    }

    @Override
    public void onItemClick(View anchor, ListItemBuilder row, int pos) {
        // Both checks return before any request is sent, so a tap while unbound or signed out only
        // shows a toast.
        if (service == null) {
            Toast.makeText(this, "اتصال با سرویس برقرار نیست.", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!service.isSignedIn()) {
            Toast.makeText(this, "اتصال برقرار نیست", Toast.LENGTH_SHORT).show();
            return;
        }

        // The row's viewType is widened to long and sent as the session id; the reply comes back
        // through onSessionReady.
        service.messageSender.requestSession((long) row.viewType, null, null, this);
    }


    @Override
    public void onItemButtonClick(View v, ListItemBuilder r, int p) {
    }
    @Override
    public void onToastError(Request request, Request.RequestError message, Object result) {
        runOnUiThread(new ExploreCategoryErrorToast(this));
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
       Intent opener = getIntent();
        placeId = opener.getIntExtra("placeId",0);
        groupId = opener.getIntExtra("groupId",0);
       // A missing extra closes the screen before anything is bound; connection then stays null,
       // so onDestroy skips unbindService.
       if(placeId == 0 || groupId == 0){
           finish();
           return;
       }


        connection = new AppCategoryServiceConnection(this);
        Intent serviceStart = new Intent(this, Updater.class);
        // service is reset to null here; onItemClick and onDestroy both check for null before
        // using it.
        service = null;
        // startService after it keeps the service running once this screen unbinds.
        bindService(serviceStart, connection, BIND_AUTO_CREATE);

        startService(serviceStart);
        if (Build.VERSION.SDK_INT >= 17) {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
        if (getSupportActionBar() != null ) {
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        setTitle("لیست برنامه ها");


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The listener is removed before unbinding, and each step is skipped when its field is
        // null, as after the early finish in onCreate.
        if (service != null) {
            service.removeStatusListener(this);
        }
        if (connection != null) {
            unbindService(connection);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home finishes the activity but still falls through to the superclass handler.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The span count 4 goes to both the layout manager and the spacing decoration, so both work
     * with the same number of columns.
     */
    final void buildLayout() {

        AppAdapter adapter = new AppAdapter(this, service, categories);
        recyclerView = new RecyclerView(this);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 4);
        GridSpacingDecoration itemDecor = new GridSpacingDecoration(4, ViewUtils.dpToPx(this, 8), true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(itemDecor);
        recyclerView.setAdapter(adapter);

   // The grid replaces the whole content view, so each call rebuilds the screen with a fresh
   // adapter.
   setContentView(recyclerView);

    }
}
