/*
 * Activity that lists the user's places from the Updater service and lets the user add or remove
 * them. Once the status is SignedIn it requests the place list; onReply stores the entries and
 * posts PlaceManageReloadTask. Adding goes through ExplorePlaceFinder under request code 32, and
 * its placeId result is sent with addPlace. onPlaceAdded and onComplete then both request the list
 * again. Each callback hands its UI work to runOnUiThread.
 */
package com.valrivex.ui.page;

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

import app.chunk.EntryTable;
import app.chunk.RpcClient2;
import app.chunk.VersionedRecord;
import com.valrivex.Service.Request;
import com.valrivex.Service.Updater;
import com.valrivex.ui.adapter.ItemAdapter;
import com.valrivex.ui.item.ListItemBuilder;

public class PlaceManage extends android.support.v7.app.AppCompatActivity implements Updater.StatusListener,RpcClient2.EmptyReplyCallback,RpcClient2.StatusCallback,ItemAdapter.ItemActionListener,RpcClient2.CancelCallback{
    /**
     * A new RecyclerView is created on every initContent call.
     */
    private RecyclerView placeList;
    protected ServiceConnection serviceConnection;
    /**
     * Set to null in onCreate before binding; onDestroy only unregisters from it when it is
     * non-null.
     */
    public Updater updater;
    /**
     * One builder per place, in the same order as places.
     */
    private ListItemBuilder[] items;
    /**
     * Latest entries from onReply; it must be non-null when initContent runs.
     */
    private VersionedRecord[] places;
    private ItemAdapter adapter;
    /**
     * When true, the place finder opens as soon as the list is built. onPlaceAdded clears it so
     * later rebuilds do not reopen the finder.
     */
    boolean addMode;

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        // Item id 35 is matched in onOptionsItemSelected.
        menu.add(0, 35, 100, "افزودن").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Both handled ids still fall through to the superclass call at the end.
        switch (item.getItemId()) {
            case 35: {
                // Same launch as the addMode path in initContent; request code 32 routes the
                // chosen place to onActivityResult.
                final Intent intent = new Intent(this, ExplorePlaceFinder.class);
                this.startActivityForResult(intent, 32);
                break;
            }
            case android.R.id.home: {
                this.onBackPressed();
                break;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onItemLongClick(final View view, final ListItemBuilder item, final int index) {
        // Yes/no dialog: the positive button hands the item to PlaceManageDialogClickListener, and
        // the negative button only closes the dialog.
        final android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
        builder.setTitle("آیا محدوده حذف شود؟");
        builder.setPositiveButton("بله", new PlaceManageDialogClickListener(this, item));
        builder.setNegativeButton("خیر", null);
        builder.show();
        // Returning true consumes the long press.
        return true;
    }

    @Override
    public void onItemClick(final View view, final ListItemBuilder item, final int index) {
        // A plain tap behaves exactly like a long press and opens the same dialog.
        this.onItemLongClick(view, item, index);
    }

    @Override
    public void onItemButtonClick(final View view, final ListItemBuilder item, final int index) {
    }

    @Override
    public void onError(Request pre, Request.RequestError error, Object data){
        // Errors on this callback only show DeleteErrorToast; the list is not reloaded.
        runOnUiThread(new DeleteErrorToast(this));
    }

    @Override
    public void onReply(final Request request, final EntryTable entries) {
        // Replaces the whole cached list; the UI-thread task takes over from here.
        this.places = entries.entries;
        this.runOnUiThread(new PlaceManageReloadTask(this));
    }

    @Override
    public void onAddPlaceError(Request pre, Request.RequestError error, Object data) {
        // A failed add only shows PlaceManageLimitErrorToast; no new list is requested.
        this.runOnUiThread(new PlaceManageLimitErrorToast(this));
    }

    @Override
    public void onMyPlacesError(Request pre, Request.RequestError error, Object data) {
        this.runOnUiThread(new PlaceManageLoadErrorTask(this));
    }

    @Override
    public void onComplete(final Request request) {
        // Each completed request of this kind fetches the full list again, so the screen shows the
        // change.
        this.updater.requestSender.requestMyPlaces(null, null, this);
    }

    @Override
    public void onPlaceAdded(final Request request) {
        this.addMode = false;
        // The fresh list arrives in onReply.
        this.updater.requestSender.requestMyPlaces(null, null, this);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Cancelled or other results are dropped.
        if (requestCode == 32 && resultCode == RESULT_OK) {
            if (data == null) {
                return;
            }
            // The finder returns the place id under "placeId"; 0 means none was given, and the
            // result is ignored.
            int appExploreId = data.getIntExtra("placeId", 0);
            if (appExploreId == 0) {
                return;
            }
            // Completion comes back to this activity.
            this.updater.requestSender.addPlace(appExploreId, null, null, this);
        }
    }

    /**
     * Builds a fresh adapter from places on every call and replaces the previous content view.
     * Each item keeps its record as tag, its version as viewType and its name as title. For three
     * places, items has length 3, in the same order. When addMode is still true, the place finder
     * opens right after the list is shown.
     */
    final void initContent() {
        this.placeList = new RecyclerView(this);
        final VersionedRecord[] places = this.places;
        this.items = new ListItemBuilder[places.length];
        int n = 0;
        for (final VersionedRecord place : places) {
            this.items[n] = new ListItemBuilder(this);
            final ListItemBuilder[] items = this.items;
            items[n].tag = place;
            items[n].viewType = place.version;
            items[n].title = place.name;
            ++n;
        }
        this.adapter = new ItemAdapter(this, this.items);
        this.placeList.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        this.placeList.setLayoutManager(new LinearLayoutManager(this));
        this.placeList.setAdapter(this.adapter);
        // Item clicks and long presses route back to this activity's ItemAdapter callbacks.
        this.adapter.setListener(this);
        this.setContentView(this.placeList);
        if (this.addMode) {
            final Intent intent = new Intent(this, ExplorePlaceFinder.class);
            this.startActivityForResult(intent, 32);
        }
    }

    @Override
    public void onStatusChanged(final String s, final Updater.ServiceState serviceState, final int n) {
        // Any state other than SignedIn shows the status text s through PlaceManageStatusUpdater;
        // SignedIn resets the display through PlaceManageResetTask.
        if (serviceState != Updater.ServiceState.SignedIn) {
            this.runOnUiThread(new PlaceManageStatusUpdater(this, s));
        }
        else {
            this.runOnUiThread(new PlaceManageResetTask(this));
        }
        if (serviceState == Updater.ServiceState.SignedIn) {
            // Every SignedIn report starts another fetch, so repeated reports each cause a reload.
            this.updater.requestSender.requestMyPlaces(null, null, this);
        }
    }

    @Override
    public void onBackPressed() {
        // Reports RESULT_OK on every back press, including the home arrow, which routes here.
        this.setResult(RESULT_OK);
        super.onBackPressed();
    }

    @Override
    protected void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        // The "add" extra turns on addMode, so the finder opens once the first list is shown.
        this.addMode = this.getIntent().getBooleanExtra("add", false);
        this.serviceConnection = new PlaceManageServiceConnection(this);
        final Intent intent = new Intent(this, Updater.class);
        this.updater = null;
        // startService also keeps the service running after unbinding.
        this.bindService(intent, this.serviceConnection, BIND_AUTO_CREATE);
        this.startService(intent);
        // Forces a right-to-left layout on API 17 and later, where setLayoutDirection exists.
        if (Build.VERSION.SDK_INT >= 17) {
            this.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
        if (this.getSupportActionBar() != null) {
            this.getSupportActionBar().setHomeButtonEnabled(true);
            this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        this.setTitle("مدیریت محدوده");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops status callbacks to the destroyed activity; skipped when updater was never set.
        if (this.updater != null) {
            this.updater.removeStatusListener(this);
        }
        if (this.serviceConnection != null) {
            // serviceConnection is always set in onCreate, so the unbind runs on every destroy.
            this.unbindService(this.serviceConnection);
        }
    }

    @Override
    public void onItemMenuClick(final View view, final ListItemBuilder listItemBuilder, final int n, final MenuItem menuItem) {
    }

}
