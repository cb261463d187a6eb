/*
 * Shows an order-settings screen for one app, chosen by the "appId" extra, as a scrolling column
 * of form widgets. onCreate rejects a zero id, then binds and starts the Updater service through
 * an OrderServiceConnection. loadData posts initContent to the UI thread, which rebuilds the whole
 * view tree and installs it. onDestroy removes the status listener and releases the binding.
 */
package com.valrivex.ui.configure;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.valrivex.Service.Updater;
import com.valrivex.ui.page.BaseServiceActivity;
import com.valrivex.ui.widget.FormWidget;

import java.util.ArrayList;

public class ConfigureOrder extends BaseServiceActivity implements FormWidget.ChangeListener
{
	@Override
	public void initContent()
	{
		// The RelativeLayout holds a NestedScrollView, which holds a vertical LinearLayout, and
		// only this innermost layout receives the form widgets.
		contentLayout = new RelativeLayout(this);
		contentLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		contentLayout.setBackgroundColor(0xffe6e6e6);
		scrollView = new NestedScrollView(this);
		scrollView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		contentLayout.addView(scrollView);
		containerLayout = new LinearLayout(this);
		containerLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		containerLayout.setOrientation(LinearLayout.VERTICAL);
		scrollView.addView(containerLayout);
		
		View temp;
		
		// The first widget gets a new item list with a single check option. createView can return
		// null, so each view is added only when one is returned.
		FormWidget f1 = new FormWidget(this, updater, appId, null, null);
		f1.items = new ArrayList<FormWidget.OptionItem>();
		FormWidget.OptionItem option1 = new FormWidget.OptionItem(this);
		option1.title = "سبد خرید";
		option1.type = FormWidget.OptionType.TYPE_CHECK;
		f1.items.add(option1);
		temp = f1.createView();
		if (temp != null)
			containerLayout.addView(temp);
		f1 = new FormWidget(this, updater, appId, null, "بررسی قبل ثبت");
		option1 = new FormWidget.OptionItem(this);
		option1.type = FormWidget.OptionType.TYPE_CHECK;
		option1.title = "شروع پرداخت بدون بررسی سفارش";
		// This second check option starts out checked.
		option1.checked = true;
		f1.items.add(option1);
		temp = f1.createView();
		if (temp != null)
			containerLayout.addView(temp);
		f1 = new FormWidget(this, updater, appId, null, "بررسی قبل پرداخت");
		temp = f1.createView();
		if (temp != null)
			containerLayout.addView(temp);
		
		setContentView(contentLayout);
	}

	@Override
	public void loadData()
	{
		// initContent creates and attaches views, so posting it to the UI thread lets loadData be
		// called from any thread.
		runOnUiThread(this::initContent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// A missing extra also gives 0, so in both cases the screen closes before any service is
		// bound.
		appId = getIntent().getLongExtra("appId", 0);
		if (appId == 0)
		{
			finish();
			return;
		}
		serviceConnection = new OrderServiceConnection(this);
		Intent in = new Intent(this, Updater.class);
		updater = null;
		bindService(in, serviceConnection, BIND_AUTO_CREATE);
		startService(in);
		setTitle("پیکربندی سفارشات");
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// 106 is the "add" menu item
		menu.add(0, 106, 100, "افزودن").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		return true;
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// If onCreate returned early for a zero appId, serviceConnection was never set, and these
		// null checks skip the cleanup.
		if (updater != null)
			updater.removeStatusListener(this);
		if (serviceConnection != null)
			unbindService(serviceConnection);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// Id 106 is the item added in onCreateOptionsMenu, and all other ids go to the base class.
		switch (item.getItemId())
		{
			case 106:
				
				return false;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onBooleanChanged(String id, boolean enabled)
	{
	}

	@Override
	public void onIntChanged(String id, int value)
	{
	}

	@Override
	public void onBooleanArrayChanged(String id, boolean[] value)
	{
	}

	@Override
	public void onStringChanged(String id, String value)
	{
	}

}
