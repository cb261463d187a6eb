/*
 * Lists the apps of one category of a place, using ids read from the launching intent. After
 * binding Updater, each signed-in status starts a chain of requests: place record, then the group,
 * then a command carrying the place and group ids with 0 and 30. The final marker reply stores
 * items and posts a refresh. Clicking an item asks for a session keyed by the item's viewType. The
 * session reply either stores its payload in itemsHolder and posts ExploreAppCategoryOpen, or
 * posts AppLoadFailed.
 */
package com.valrivex.ui.page;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.valrivex.Service.Request;
import com.valrivex.Service.Updater;
import com.valrivex.app.AppAdapter;
import com.valrivex.ui.adapter.ItemAdapter;
import com.valrivex.ui.item.ListItemBuilder;
import com.valrivex.ui.widget.GridSpacingDecoration;

import app.action.ViewUtils;
import app.chunk.ContainerFile;
import app.chunk.MarkerTable;
import app.chunk.NamedEntry;
import app.chunk.RpcClient;
import app.chunk.Track;
import app.chunk.VersionedRecord;

public class ExploreAppCategory extends AppCompatActivity implements Updater.StatusListener, RpcClient.GroupCallback, RpcClient.ItemsCallback, RpcClient.MarkerCallback, ItemAdapter.ItemActionListener, RpcClient.OnEditListener {

	/**
	 * placeId and groupId are fixed in onCreate; 0 means the extra was missing.
	 */
	private int placeId;
	private int groupId;
	VersionedRecord place;
	NamedEntry group;
	Track itemsHolder;
	/**
	 * Filled by the marker reply; setupGridView reads it, so it must run after that reply.
	 */
	private Track[] items;
	RecyclerView recyclerView;
	
	/**
	 * Each call creates a new 4-column RecyclerView and adapter over the items array current at
	 * the call.
	 */
	final void setupGridView() {
		
		AppAdapter appAdapter = new AppAdapter(this, updater, items);

		recyclerView = new RecyclerView(this);
		recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
		recyclerView.addItemDecoration(new GridSpacingDecoration(4, ViewUtils.dpToPx(this, 8), true));

		recyclerView.setAdapter(appAdapter);
	}

	@Override
	public void onLoadError(Request request, Request.RequestError error, Object param) {
		runOnUiThread(new ExploreAppCategoryLoadErrorToast(this));
	}

	@Override
	public void onSessionLost(Request request, Request.RequestError error, Object param) {
	}

	@Override
	public void onInfoError(Request request, Request.RequestError error, Object param) {
		runOnUiThread(new ExploreAppCategoryInfoErrorToast(this));
		}

	@Override
	public void onItemMenuClick(View view, ListItemBuilder b, int position, MenuItem item) {
	}

	@Override
	public void onReply(Request request, NamedEntry bundle) 
	{
		// Stores the group, then sends the next request before posting the UI update, so the
		// request does not wait for the UI thread.
		group = bundle;
		// Passes placeId and groupId together with the arguments 0 and 30; the marker reply
		// arrives in onReply(Request, MarkerTable).
		updater.messageSender.sendCommandWithCode(placeId,groupId,0,30,null,null,this);	
		
		runOnUiThread(new ExploreAppCategoryRangeCallback(this));
	}


	@Override
	public void onReply(Request request, VersionedRecord bundle) {
		// The place reply is the first step of the chain, and it leads to the group request.
		place = bundle;
		updater.messageSender.requestGroup(groupId, null, null, this);
		runOnUiThread(new ExploreAppCategoryLimitCallback(this));
		}
	
	@Override
	public void onReply(Request request, MarkerTable bundle) 
	{
		
		// Replaces the whole array; anything built from the previous array keeps its own
		// reference.
		items = bundle.markers;
		runOnUiThread(new ExploreAppCategoryRefreshRunnable(this));
	}

	@Override
	public void onSessionReady(Request request, ContainerFile bundle, boolean editable) {
		Runnable runnable;
		// A null body posts AppLoadFailed. Otherwise the payload is stored before the open
		// runnable is posted, so the runnable finds it set.
		if(bundle.body == null) runnable = new AppLoadFailed(this); else {
			itemsHolder = bundle.body.payload;
			runnable = new ExploreAppCategoryOpen(this);
			}
		runOnUiThread(runnable);
		}

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		placeId = intent.getIntExtra("placeId", 0);
		
		// The category card (ExploreApp.CategoryPanel) puts the category's id under catId.
		groupId = intent.getIntExtra("catId", 0);
		// Finishing here returns before serviceConnection is assigned, so onDestroy sees it as
		// null and skips unbindService.
		if(placeId == 0 || groupId == 0){
			finish();
			return;
		}
		
		serviceConnection = new ExploreAppCategoryServiceConnection(this);
		intent = new Intent(this, Updater.class);
		
		updater = null;
		
		bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
		startService(intent);
		
		if (Build.VERSION.SDK_INT >= 17)
		{
			Window w = getWindow();
			View dv = w.getDecorView();
			dv.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
			}

		if (getSupportActionBar() != null)
		{
			getSupportActionBar().setHomeButtonEnabled(true);
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			}	
		
		setTitle("لیست برنامه ها");
	}
	
	@Override
	public void onStatusChanged(String message, Updater.ServiceState state, int code) {
		if (state != Updater.ServiceState.SignedIn){
			runOnUiThread(new ExploreAppCategoryTextCallback(this, message));
		}
		else runOnUiThread(new ExploreAppCategoryEmptyCallback(this));
		// Every SignedIn notification restarts the request chain from the place record.
		if (state == Updater.ServiceState.SignedIn) updater.messageSender.requestPlace(placeId, null, null, this);
		}


		
	@Override
	public boolean onItemLongClick(final View view, final ListItemBuilder b, final int position) 
	{
		return false;
		}
	
	@Override
	public void onItemClick(View view, ListItemBuilder b, int position) {


		
		// Both guards show a short toast and send nothing.
		if(updater == null){
			Toast.makeText(this, "اتصال با سرویس برقرار نیست.", Toast.LENGTH_SHORT).show();
			return;
			}
		if(!updater.isSignedIn()){
			Toast.makeText(this, "اتصال برقرار نیست", Toast.LENGTH_SHORT).show();
			return;
			}
		
		// The item's viewType is widened to long and sent as the session key; the reply comes to
		// onSessionReady.
		updater.messageSender.requestSession((long) b.viewType,null,null,this);
			
			
		}

	@Override
	public void onItemButtonClick(View view, ListItemBuilder b, int position) {
	}

	@Override
	public void onToastError(Request request, Request.RequestError error, Object param) {
		runOnUiThread(new ExploreAppCategoryErrorToastTask(this));
		}


	protected ServiceConnection serviceConnection;
	public Updater updater;
	
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Detaches the status listener only if updater was set, then unbinds if a connection was
		// made in onCreate.
		if(updater != null) {
			updater.removeStatusListener(this);
			}
		
		if(serviceConnection != null) {
			unbindService(serviceConnection);
			}
		}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		switch(item.getItemId ( ))
			{
			case android.R.id.home:
				finish();
				break;
			}
		return super.onOptionsItemSelected(item);
		}
}
