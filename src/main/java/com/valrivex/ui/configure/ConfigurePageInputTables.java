package com.valrivex.ui.configure;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.valrivex.Service.Request;
import com.valrivex.Service.Updater;
import com.valrivex.ui.adapter.ItemAdapter;
import com.valrivex.ui.item.ListItemBuilder;
import com.valrivex.ui.page.BaseServiceActivity;

import app.chunk.FileEntry;
import app.chunk.FlaggedTable;
import app.chunk.HeaderBlock;
import app.chunk.RequestSender;
import app.chunk.RpcClient;
import app.chunk.SectionParser;

/**
 * Lists the input tables of one page (extras appId and pageId): the app's tables are loaded
 * first, then the page, whose codes are the ids of its input tables. A long press removes a
 * table, and the toolbar action adds one picked from a spinner.
 */
public class ConfigurePageInputTables extends BaseServiceActivity implements RequestSender.ExistsCallback, ItemAdapter.ItemActionListener,
        RpcClient.WidgetListener, RpcClient.PageTablesCallback {
    HeaderBlock page;
    FileEntry[] tables;
    Dialog dialog;
    Spinner spinner;
    private Typeface typeface;

    @Override
    public void initContent() {
        // Nothing to show until both the table list and the page have arrived.
        if (page == null || tables == null)
            return;
        typeface = Typeface.createFromAsset(getAssets(), "fonts/IRANSansWeb.ttf");
        if (page.codes.length == 0) {
            TextView empty = new TextView(this);
            empty.setText("هیچ جدول ورودی برای این صفحه تعیین نشده است.");
            empty.setTypeface(typeface);
            empty.setGravity(Gravity.CENTER);
            empty.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            setContentView(empty);
            return;
        }
        RecyclerView list = new RecyclerView(this);
        ListItemBuilder[] items = new ListItemBuilder[page.codes.length];
        int i = 0;
        for (int tableId : page.codes) {
            items[i] = new ListItemBuilder(this);
            // ConfirmTableActionListener sends viewType as the table to remove.
            items[i].viewType = tableId;
            items[i].title = Integer.toString(tableId);
            for (FileEntry table : tables)
                if (table.version == tableId) {
                    items[i].title = table.name;
                    break;
                }
            i++;
        }
        ItemAdapter adapter = new ItemAdapter(this, items);
        list.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        adapter.setListener(this);
        setContentView(list);
    }

    @Override
    public void loadData() {
        // The page is requested once the table list has arrived, in onResult.
        updater.dataSender.sendExistsCheck(appId, true, null, null, this);
    }

    @Override
    public void onResult(Request request, FlaggedTable result) {
        tables = result.entries;
        updater.messageSender.fetchPage(appId, pageId, null, null, this);
    }

    /**
     * A reply without a page entry closes the screen.
     */
    @Override
    public void onSectionLoaded(Request request, SectionParser result) {
        if (result == null || result.itemSection == null || result.itemSection.entry == null) {
            runOnUiThread(new ShowPageReceiveErrorAndExitTask(this));
            return;
        }
        page = result.itemSection.entry;
        runOnUiThread(new NotifyPageChangedTask(this));
        runOnUiThread(new RefreshLayoutTask(this));
    }

    @Override
    public void onPageLoadFailed(Request request, Request.RequestError err, Object param) {
        runOnUiThread(new ShowPageReceiveErrorAndExitTask(this));
    }

    /**
     * An added or removed input table reloads the page.
     */
    @Override
    public void onPageTablesChanged(Request request) {
        updater.messageSender.fetchPage(appId, pageId, null, null, this);
    }

    @Override
    public void onPageTablesError(Request request, Request.RequestError err, Object param) {
        runOnUiThread(new ShowGenericErrorTask(this));
    }

    @Override
    public void onTablesError(Request request, Request.RequestError err, Object param) {
        runOnUiThread(new ShowPageReceiveErrorTask(this));
    }

    @Override
    public void onItemClick(View view, ListItemBuilder item, int position) {
    }

    @Override
    public void onItemButtonClick(View view, ListItemBuilder item, int position) {
    }

    @Override
    public boolean onItemLongClick(View view, ListItemBuilder item, int position) {
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
        builder.setTitle("آیا جدول از ورودی های صفحه حذف شود؟");
        builder.setPositiveButton("بله", new ConfirmTableActionListener(this, item));
        builder.setNegativeButton("خیر", null);
        builder.show();
        return true;
    }

    @Override
    public void onItemMenuClick(View view, ListItemBuilder item, int position, MenuItem menuItem) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        appId = intent.getLongExtra("appId", 0);
        pageId = intent.getIntExtra("pageId", 0);
        // Without both ids the screen closes before binding, which leaves serviceConnection null.
        if (appId == 0 || pageId == 0) {
            finish();
            return;
        }
        serviceConnection = new InputTablesServiceConnection(this);
        Intent updaterService = new Intent(this, Updater.class);
        updater = null;
        bindService(updaterService, serviceConnection, Context.BIND_AUTO_CREATE);
        startService(updaterService);
        setTitle("جداول ورودی");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // 106 is the add action handled in onOptionsItemSelected.
        menu.add(0, 106, 100, "افزودن").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == 106) {
            dialog = new Dialog(this);
            LinearLayout layout = new LinearLayout(this);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            TextView label = new TextView(this);
            label.setText("جدول");
            layout.addView(label);
            // SubmitPageClickListener finds the table by the selected name.
            spinner = null;
            if (tables != null) {
                spinner = new Spinner(this);
                String[] names = new String[tables.length];
                for (int i = 0; i < tables.length; i++)
                    names[i] = tables[i].name;
                ArrayAdapter<String> namesAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, names);
                namesAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinner.setAdapter(namesAdapter);
                layout.addView(spinner);
            }
            Button submit = new Button(this);
            submit.setText("افزوده شود");
            layout.addView(submit);
            submit.setOnClickListener(new SubmitPageClickListener(this));
            dialog.setContentView(layout);
            dialog.show();
            return false;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (updater != null)
            updater.removeStatusListener(this);
        if (serviceConnection != null)
            unbindService(serviceConnection);
    }
}
