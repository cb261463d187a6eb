/*
 * Shows one table's configuration, chosen by the appId and tableId extras of the launching intent.
 * onCreate binds and starts the Updater service; when a status change reports SignedIn, sendMove
 * asks for the table, and onResult stores it in table and posts a refresh task to the UI thread.
 * buildContent builds the whole screen in code from table: an info card, a column list, an index
 * picker and an events card. Activation, a successful return from column creation and sign-in all
 * send the same sendMove request, so table is replaced by a fresh FileEntry rather than edited in
 * place.
 */
package com.valrivex.ui.configure;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import com.valrivex.Service.Request;
import com.valrivex.Service.Updater;
import com.valrivex.ui.page.TableEntries;

import java.util.ArrayList;
import java.util.List;

import app.chunk.ColumnInfo;
import app.chunk.FileEntry;
import app.chunk.RequestSender;

public class ConfigureTableDetail extends AppCompatActivity implements RequestSender.MoveCallback, Updater.StatusListener, RequestSender.DeleteCallback, RequestSender.CreateCallback, RequestSender.FlushCallback {
	int tableId;
	/**
	 * Null until the first onResult; buildContent reads it without a null check, so it must run
	 * only after a result has arrived.
	 */
	FileEntry table;
	MenuItem homeItem;
	long appId;
	/**
	 * When true, the menu item that opens TableEntries is not added.
	 */
	boolean fromEntries;
	protected ServiceConnection serviceConnection;
	/**
	 * Set to null in onCreate and assigned outside this class; onActivityResult and onDestroy
	 * check it for null before use.
	 */
	public Updater updater;
    private Typeface typeface;
	
	
	
	/**
	 * Builds a new view tree from table on every call and ends with setContentView, so calling it
	 * again after a refetch replaces the old screen instead of adding to it.
	 */
	public void buildContent() {
		NestedScrollView scroll = new NestedScrollView(this);
		scroll.setLayoutParams(new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT));
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setLayoutParams(new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT));
		scroll.addView(layout);
        typeface = Typeface.createFromAsset(getAssets(), "fonts/IRANSansWeb.ttf");

        // Table Info Card
        CardView cv = new CardView(this);
        LinearLayout.LayoutParams clp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        cv.setLayoutParams(clp);
        cv.setContentPadding((int)dpToPx(10),(int) dpToPx(10),(int) dpToPx(10),(int) dpToPx(10));
        // The margins go on clp after it was passed to setLayoutParams; the card holds that same
        // object, so they still apply when layout runs.
        clp.setMargins((int)dpToPx(5),(int) dpToPx(5),(int) dpToPx(5),(int) dpToPx(5));
        cv.setRadius(dpToPx(5));
        LinearLayout clayout = new LinearLayout(this);
        clayout.setOrientation(LinearLayout.VERTICAL);
        cv.addView(clayout);

        LinearLayout rl = new LinearLayout(this); rl.setOrientation(LinearLayout.HORIZONTAL);
        TextView tv = new TextView(this); tv.setText("نام");tv.setTypeface(typeface);
        // A width of 0 with weight 1 makes the label take all the width the value text beside it
        // does not use.
        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT); llp.weight =1; tv.setLayoutParams(llp);
        rl.addView(tv);
        tv = new TextView(this); tv.setText(table.name);
        rl.addView(tv);
        clayout.addView(rl);

        rl = new LinearLayout(this); rl.setOrientation(LinearLayout.HORIZONTAL);
        tv = new TextView(this); tv.setText("وضعیت");tv.setTypeface(typeface);
        llp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT); llp.weight =1; tv.setLayoutParams(llp);
        rl.addView(tv);
        tv = new TextView(this); tv.setText(table.locked?"فعال":"غیرفعال");
        rl.addView(tv);
        clayout.addView(rl);
        // The activation button is added only while locked is false, so the card changes after a
        // refetch that reports the table locked.
        if(!table.locked){
            Button e = new Button(this); e.setText("فعال سازی برای 5 دقیقه");
            clayout.addView(e);
            e.setOnClickListener(new TableDetailSaveClickListener(this));
        }
        layout.addView(cv);

        // Fields Options Card
        TableFieldOpenClickListener cl2 = new TableFieldOpenClickListener(this);
		cv = new CardView(this);
		clp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		clp.setMargins((int) dpToPx(10),(int) dpToPx(10),(int) dpToPx(10),(int) dpToPx(10));
		cv.setLayoutParams(clp);
		cv.setContentPadding((int)dpToPx(10),(int) dpToPx(10),(int) dpToPx(10),(int) dpToPx(10));
		cv.setRadius(dpToPx(10));
		clayout = new LinearLayout(this);
		clayout.setOrientation(LinearLayout.VERTICAL);
		cv.addView(clayout);
		layout.addView(cv);
		tv = new TextView(this); tv.setText("لیست ستون ها");tv.setTypeface(typeface, Typeface.BOLD);
		clayout.addView(tv);
		int c = 0;
		// Columns appear in slot order; c counts only the rows actually shown, so skipped columns
		// never produce a divider above the first row.
		for (ColumnInfo x:table.slots) {
			if(x.spec == null) continue;
			// Columns with no spec, or whose values has a second part that is not enabled, are
			// hidden; the index card applies the same two filters, so both lists show the same
			// columns.
			if(x.spec.values != null && x.spec.values.hasSecond() && !x.spec.values.enabled) continue;
			if(c>0){
				View v = new View(this);
				LinearLayout.LayoutParams vlp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,(int) (dpToPx(1)));
				v.setLayoutParams(vlp);
				v.setBackgroundColor(Color.GRAY);
				clayout.addView(v);
			}
			rl = new LinearLayout(this); rl.setOrientation(LinearLayout.VERTICAL);
			rl.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			clayout.addView(rl);
			tv = new TextView(this); rl.addView(tv);
			tv.setText(x.label);tv.setTypeface(typeface, Typeface.BOLD);
			tv = new TextView(this); tv.setTypeface(typeface);rl.addView(tv);
			// The type label is chosen by the first non-null of header, nested and values, in that
			// order, with a fourth label if all are null; a spec with both nested and values set
			// gets the nested label.
			tv.setText(x.spec.header != null?"متنی":(x.spec.nested != null? "عددی":(x.spec.values != null?"مقدار جدول":"نامشخص")));
            // The ColumnInfo is kept as the row's tag, so the one shared cl2 listener can tell
            // which column was tapped.
            rl.setClickable(true);rl.setTag(x);rl.setOnClickListener(cl2);
			c++;
		}

        // Indexes Options Card
        cv = new CardView(this);
        clp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        clp.setMargins((int) dpToPx(10),(int) dpToPx(10),(int) dpToPx(10),(int) dpToPx(10));
        cv.setLayoutParams(clp);
        cv.setContentPadding((int)dpToPx(10),(int) dpToPx(10),(int) dpToPx(10),(int) dpToPx(10));
        cv.setRadius(dpToPx(10));
        clayout = new LinearLayout(this);
        clayout.setOrientation(LinearLayout.VERTICAL);
        tv = new TextView(clayout.getContext()); tv.setText("فیلد های اصلی");tv.setTypeface(typeface, Typeface.BOLD);
        clayout.addView(tv);
        Button b = new Button(this);b.setText("افزودن");
        final PopupMenu popupMenu=new PopupMenu(this, b);
        final ArrayList<MenuItem> itemList = new ArrayList<>();
        final LinearLayout tags = new LinearLayout(this);
        // itemList collects every menu item added below and is shared with the remove listener;
        // tags is the horizontal row the selection listener fills.
        TagRemoveClickListener tagRemoveClickListener = new TagRemoveClickListener(this, itemList);
        PopupMenu.OnMenuItemClickListener menuItemClickListener = new TagMenuItemClickListener(this,tags, tagRemoveClickListener);
		for (ColumnInfo x:table.slots) {
			if(x.spec == null) continue;
			if(x.spec.values != null && x.spec.values.hasSecond() && !x.spec.values.enabled) continue;
			// The menu item id is the column id, so a picked item maps back to its column, and
			// items keep slot order.
			MenuItem i = popupMenu.getMenu().add(0, x.id, 0, x.label);;
			// columns already used as indexes start out selected
			for (int y:table.indexes) {
				// The listener is called directly, before it is registered on popupMenu, so
				// preselection takes the same path as a user's pick; a column id listed twice in
				// indexes is passed twice.
				if(y == x.id){ menuItemClickListener.onMenuItemClick(i);}
			}
			itemList.add(i);
		}
		b.setOnClickListener(new PopupMenuClickListener2(this, popupMenu));
		popupMenu.setOnMenuItemClickListener(menuItemClickListener);
		clayout.addView(b);
		HorizontalScrollView scrollView = new HorizontalScrollView(this);
		tags.setOrientation(LinearLayout.HORIZONTAL);
		scrollView.addView(tags);
		clayout.addView(scrollView);
		cv.addView(clayout);
		layout.addView(cv);
		
		// Events Card
		cv = new CardView(this);
		clp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		clp.setMargins((int) dpToPx(10),(int) dpToPx(10),(int) dpToPx(10),(int) dpToPx(10));
		cv.setLayoutParams(clp);
		cv.setContentPadding((int)dpToPx(10),(int) dpToPx(10),(int) dpToPx(10),(int) dpToPx(10));
		cv.setRadius(dpToPx(10));
		clayout = new LinearLayout(this);
		clayout.setOrientation(LinearLayout.VERTICAL);
		tv = new TextView(clayout.getContext()); tv.setText("رویدادها");tv.setTypeface(typeface, Typeface.BOLD);
		clayout.addView(tv);
		// The events card has only a single tab and a fixed text line.
		TabLayout tabs = new TabLayout(this);
		TabLayout.Tab e = tabs.newTab();
		e.setText("افزودن");
		tabs.addTab(e);
		clayout.addView(tabs);
		tv = new TextView(clayout.getContext());tv.setText("گزارش رویداد");
		clayout.addView(tv);
		cv.addView(clayout);
		layout.addView(cv);
		setContentView(scroll);
	}
	
	/**
	 * Converts dp to pixels with the display density; at density 2.0, dpToPx(10) returns 20.0, and
	 * at 1.5, dpToPx(5) returns 7.5, which the int casts in buildContent cut to 7.
	 */
	public float dpToPx(int i) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,i,getResources().getDisplayMetrics());
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 9382 is the request code used when opening ConfigureTableField from menu item 3892. On
		// success the table is fetched again to show the new column, once the service is bound.
		if(requestCode==9382 && resultCode == RESULT_OK && updater != null){
			updater.dataSender.sendMove(appId, tableId, null, null, this);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final Intent ci = getIntent();
		appId = ci.getLongExtra("appId",0);
		// A missing extra reads as 0 and closes the activity before binding, which leaves
		// serviceConnection null.
		if(appId == 0){finish(); return;}
		tableId = ci.getIntExtra("tableId",0);
		if(tableId == 0){finish(); return;}
		fromEntries = ci.getBooleanExtra("fromEntries",false);
		serviceConnection = new TableDetailServiceConnection(this);
		Intent intent = new Intent(this,Updater.class);
		updater = null;
		bindService(intent,serviceConnection,Context.BIND_AUTO_CREATE);
		// startService also puts the service in the started state, so unbinding in onDestroy does
		// not on its own stop it.
		startService(intent);
		setTitle("پیکربندی جدول");
		// Layout direction is forced to right-to-left, using an API that exists only from level 17
		// on.
		if (Build.VERSION.SDK_INT >= 17)getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
		if(getSupportActionBar() != null) {
			getSupportActionBar().setHomeButtonEnabled(true);
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The ids 3892, 890 and 543 are the cases onOptionsItemSelected handles.
		menu.add(0,3892,1,"افزودن ستون").setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		if(!fromEntries)menu.add(0,890,3,"مشاهده اطلاعات جدول").setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_NEVER);
		homeItem = menu.add(0,543,10,"صفحه اصلی");
		homeItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		homeItem.setVisible(false);
		return true;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if(updater != null) updater.removeStatusListener(this);
		// When onCreate finished early, serviceConnection is still null; the guard avoids
		// unbindService on a connection that was never bound, which throws.
		if(serviceConnection != null) unbindService(serviceConnection);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()){
			case android.R.id.home:
				finish();
				break;
			case 3892:
				// A column can be added only after the table has arrived and locked is true;
				// before the first result, table is null and the toast is shown.
				if(table != null && table.locked){
					Intent a2 = new Intent(this,ConfigureTableField.class);
					a2.putExtra("appId",appId);
					a2.putExtra("tableId", tableId);
					startActivityForResult(a2, 9382);
				}else{
					Toast.makeText(this,"جدول فعال نیست.",Toast.LENGTH_SHORT).show();
				}
				break;
			case 890:
				Intent a1 = new Intent(this,TableEntries.class);
				a1.putExtra("appId",appId);
				a1.putExtra("tableId", tableId);
				startActivity(a1);
				break;
			case 543: {
				Intent a = new Intent(this, ConfigurePage.class);
				a.putExtra("appId", appId);
				a.putExtra("tableId", tableId);
				startActivity(a);
				break;
			}
		}
		// Each branch still falls through to the superclass, whose result is returned.
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public void onComplete(Request request) {
	}
	
	@Override
	public void onIndexAddError(Request request, Request.RequestError e, Object x) {
	}

	@Override
	public void onActivateError(Request request, Request.RequestError e, Object x) {

	}

	@Override
	public void onActivated(Request request) {
		// Activation changes the table's state, so it is fetched again to redraw the status row
		// and button; the toast is posted to the UI thread.
		updater.dataSender.sendMove(appId, tableId, null, null, this);
		runOnUiThread(new ActivatedToast(this));
	}
	
	@Override
	public void onResult(Request request, FileEntry fileEntry) {
		// table is assigned on the calling thread; only the view work is posted to the UI thread.
		table = fileEntry;
		runOnUiThread(new TableDetailRefreshTask(this));
	}
	
	@Override
	public void onTableError(Request request, Request.RequestError e, Object x) {
		runOnUiThread(new TableDetailInfoErrorTask(this));
		
	}
	
	
	
	@Override
	public void onIndexAdded(Request request) {
	}

	@Override
	public void onError(Request request, Request.RequestError e, Object x) {
	}
	
	@Override
	public void onStatusChanged(String s, Updater.ServiceState signInState, int i) {
		// Sign-in both refetches the table and posts the clear task; any other state only posts
		// the callback task with the status text s.
		if(signInState == Updater.ServiceState.SignedIn) updater.dataSender.sendMove(appId, tableId, null, null, this);
		if(signInState != Updater.ServiceState.SignedIn) runOnUiThread(new TableDetailCallbackTask(this, s));
		else runOnUiThread(new TableDetailClearTask(this));
	}
}
