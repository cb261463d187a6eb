package com.valrivex.ui.configure;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valrivex.Service.Request;
import com.valrivex.Service.Updater;
import com.valrivex.ui.adapter.ItemAdapter;
import com.valrivex.ui.item.ListItemBuilder;

import app.chunk.FileEntry;
import app.chunk.FlaggedTable;
import app.chunk.RequestSender;
import app.chunk.RpcClient;

/**
 * Lists the tables of one app: a tap opens the table's rows, a long press asks to delete it, and
 * the toolbar action creates a new table and opens its settings.
 */
public class ConfigureTables extends AppCompatActivity implements Updater.StatusListener, RequestSender.ExistsCallback, ItemAdapter.ItemActionListener,
        RpcClient.TableCreateCallback, RequestSender.ListDirCallback {
    protected ServiceConnection serviceConnection;
    public Updater updater;
    long appId;
    Dialog dialog;
    FileEntry[] tables;
    ListItemBuilder[] items;
    ItemAdapter adapter;
    RecyclerView recyclerView;
    private Typeface typeface;

    /**
     * Builds one row per table and replaces the content view; tables must be set first.
     */
    void buildLayout() {
        typeface = Typeface.createFromAsset(getAssets(), "fonts/IRANSansWeb.ttf");
        if (tables.length == 0) {
            TextView empty = new TextView(this);
            empty.setText("هیچ جدولی تعریف نشده است.");
            empty.setTypeface(typeface);
            empty.setGravity(Gravity.CENTER);
            empty.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            setContentView(empty);
            return;
        }
        recyclerView = new RecyclerView(this);
        items = new ListItemBuilder[tables.length];
        int i = 0;
        for (FileEntry table : tables) {
            items[i] = new ListItemBuilder(this);
            items[i].tag = table;
            // The table id travels as viewType to OpenTableEntriesTask and TableDeleteConfirmListener.
            items[i].viewType = table.version;
            items[i].title = table.name;
            i++;
        }
        adapter = new ItemAdapter(this, items);
        recyclerView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        adapter.setListener(this);
        setContentView(recyclerView);
    }

    @Override
    public void onStatusChanged(String status, Updater.ServiceState state, int code) {
        // The table list is requested on every SignedIn; other states only show the status.
        if (state != Updater.ServiceState.SignedIn) {
            runOnUiThread(new TablesNotifyRunnable(this, status));
        } else {
            runOnUiThread(new TablesClearRunnable(this));
            updater.dataSender.sendExistsCheck(appId, true, null, null, this);
        }
    }

    @Override
    public void onResult(Request request, FlaggedTable result) {
        tables = result.entries;
        runOnUiThread(new RefreshTablesLayoutTask(this));
    }

    @Override
    public void onTablesError(Request request, Request.RequestError err, Object param) {
        runOnUiThread(new ShowListLoadErrorAndExitTask(this));
    }

    /**
     * A new table reloads the list and opens the table's settings.
     */
    @Override
    public void onTableCreated(Request request, int tableId) {
        updater.dataSender.sendExistsCheck(appId, true, null, null, this);
        runOnUiThread(new OpenTableDetailTask(this, tableId));
    }

    @Override
    public void onTableCreateError(Request request, Request.RequestError err, Object param) {
        runOnUiThread(new ShowTableCreateErrorTask(this));
    }

    /**
     * A deleted table reloads the list.
     */
    @Override
    public void onComplete(Request request) {
        updater.dataSender.sendExistsCheck(appId, true, null, null, this);
    }

    @Override
    public void onError(Request request, Request.RequestError err, Object param) {
        runOnUiThread(new TableDeleteErrorRunnable(this));
    }

    @Override
    public void onItemClick(View view, ListItemBuilder item, int position) {
        runOnUiThread(new OpenTableEntriesTask(this, item));
    }

    @Override
    public void onItemButtonClick(View view, ListItemBuilder item, int position) {
    }

    @Override
    public boolean onItemLongClick(View view, ListItemBuilder item, int position) {
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
        builder.setTitle("آیا جدول حذف شود؟");
        builder.setPositiveButton("بله", new TableDeleteConfirmListener(this, item));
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
        appId = getIntent().getLongExtra("appId", 0);
        // Without an app the screen closes before binding, which leaves serviceConnection null.
        if (appId == 0) {
            finish();
            return;
        }
        serviceConnection = new TablesServiceConnection(this);
        Intent intent = new Intent(this, Updater.class);
        updater = null;
        bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        startService(intent);
        setTitle("پیکربندی جداول");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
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
        switch (item.getItemId()) {
            case 106: {
                dialog = new Dialog(this);
                LinearLayout layout = new LinearLayout(this);
                layout.setOrientation(LinearLayout.VERTICAL);
                layout.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                TextView label = new TextView(this);
                label.setText("نام جدول");
                layout.addView(label);
                EditText nameInput = new EditText(this);
                nameInput.setHint("نام جدول را وارد کنید.");
                nameInput.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                nameInput.setMaxLines(1);
                nameInput.setInputType(InputType.TYPE_CLASS_TEXT);
                layout.addView(nameInput);
                Button createButton = new Button(this);
                createButton.setText("ایجاد شود");
                layout.addView(createButton);
                createButton.setOnClickListener(new TableCreateClickListener(this, nameInput));
                dialog.setContentView(layout);
                dialog.show();
                return false;
            }
            case android.R.id.home:
                finish();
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
