/*
 * Lists the channels of one app, chosen by the intent's appId, and works on them through the bound
 * Updater service. onCreate binds and starts the service, requests go out through
 * updater.messageSender, and results come back to the RpcClient callbacks here, which hand their
 * work to the UI thread with runOnUiThread. onChannelsLoaded keeps the loaded records for
 * initContent, which builds one row per record and makes this activity the adapter's listener. A
 * tap starts Chat with editMode set, a long press asks before deleting, and the add action shows a
 * name dialog.
 */
package com.valrivex.ui.configure;

import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.chunk.BlockTable;
import app.chunk.NamedRecord;
import app.chunk.RpcClient;
import com.valrivex.Service.Request;
import com.valrivex.Service.Updater;
import com.valrivex.ui.adapter.ItemAdapter;
import com.valrivex.ui.item.ListItemBuilder;
import com.valrivex.ui.page.BaseServiceActivity;
import com.valrivex.ui.page.Chat;

public class ConfigureChannel extends BaseServiceActivity implements RpcClient.ChannelListener, RpcClient.ChannelRefreshListener, ItemAdapter.ItemActionListener, RpcClient.SessionListener
{
    private RecyclerView recyclerView;
    /**
     * Rows built by initContent, index for index with channels.
     */
    private ListItemBuilder[] items;
    /**
     * Array from the latest onChannelsLoaded; initContent needs it to be non-null and reads its
     * length.
     */
    private NamedRecord[] channels;
    private ItemAdapter adapter;
    /**
     * Holds the add dialog from onOptionsItemSelected; it is package-private, so classes here that
     * are given this activity can reach it.
     */
    Dialog dialog;

    @Override
    public void onCreateError(Request request, Request.RequestError e, Object err) {
        // runOnUiThread runs the task at once when already on the UI thread and posts it
        // otherwise, so the task can touch views whichever thread delivered the callback.
        this.runOnUiThread(new ChannelCreateErrorTask(this));
    }

    @Override
    public void onDeleteError(Request request, Request.RequestError e, Object err) {
        this.runOnUiThread(new ChannelDeleteErrorToast(this));
    }

    @Override
    public void onItemMenuClick(View view, ListItemBuilder listItemBuilder, int n, MenuItem menuItem) {
    }

    @Override
    public void onChannelsLoaded(Request request, BlockTable blockTable) {
        // Assigned before ChannelRefreshTask is posted, so any work that task does on the UI
        // thread finds the new array here.
        this.channels = blockTable.blocks;
        this.runOnUiThread(new ChannelRefreshTask(this));
    }

    @Override
    public boolean onItemLongClick(View listItemBuilder, ListItemBuilder n, int i) {
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
        builder.setTitle("آیا کانال حذف شود؟");
        // The long-pressed row, named n here, goes to ChannelDeleteListener; No has a null
        // listener, so it only closes the dialog.
        builder.setPositiveButton("بله", new ChannelDeleteListener(this, n));
        builder.setNegativeButton("خیر", null);
        builder.show();
        // Returning true consumes the long press, so it is not also handled as a tap.
        return true;
    }

    @Override
    public void onItemClick(View view, ListItemBuilder listItemBuilder, int n) {
        // viewType holds the channel's version, its id, which ChannelDeleteListener sends too.
        Intent intent = new Intent(this, Chat.class);
        intent.putExtra("appId", this.appId);
        intent.putExtra("channelId", listItemBuilder.viewType);
        intent.putExtra("editMode", true);
        this.startActivity(intent);
    }

    @Override
    public void onItemButtonClick(View listItemBuilder, ListItemBuilder n, int i) {
    }

    @Override
    public void onCreated(Request request, int attempt) {
        // ChannelChatOpenTask receives the attempt value from the create callback, and the list is
        // requested again so a later onChannelsLoaded carries the current channels.
        this.runOnUiThread(new ChannelChatOpenTask(this, attempt));
        this.updater.messageSender.loadChannels(this.appId, null, null, this);
    }

    @Override
    public void onListError(Request request, Request.RequestError e, Object err) {
        this.runOnUiThread(new ChannelListErrorTask(this));
    }

    @Override
    public void initContent() {
        // Builds a new RecyclerView and row array on each call, and setContentView replaces
        // whatever was shown before.
        this.recyclerView = new RecyclerView(this);
        final NamedRecord[] channels = this.channels;
        // Throws NullPointerException if no channel list has been stored yet; an empty array gives
        // an empty list.
        this.items = new ListItemBuilder[channels.length];
        int i = 0;
        for (final NamedRecord channel : channels) {
            this.items[i] = new ListItemBuilder(this);
            this.items[i].tag = channel;
            // For example, a record with version 42 gets viewType 42, which later becomes the
            // channelId extra and the delete id.
            this.items[i].viewType = channel.version;
            this.items[i].title = channel.title;
            this.items[i].menuEnabled = true;
            this.items[i].addMenuEntry(3982, "انتخاب به عنوان صفحه اصلی");
            ++i;
        }
        this.adapter = new ItemAdapter(this, this.items);
        this.recyclerView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        this.recyclerView.setAdapter(this.adapter);
        // Taps, long presses, menu picks and button clicks on any row come back to this activity's
        // listener methods.
        this.adapter.setListener(this);
        this.setContentView(this.recyclerView);
    }

    @Override
    public void loadData() {
        // Dereferences updater, so it works only after ChannelServiceConnection has set it; the
        // loaded list returns to this activity as listener.
        this.updater.messageSender.loadChannels(this.appId, null, null, this);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.appId = this.getIntent().getLongExtra("appId", 0L);
        // 0 is the getLongExtra default, so a missing appId closes the screen before any binding;
        // onDestroy still runs, and its null checks cover the fields this path leaves unassigned.
        if (this.appId == 0L) {
            this.finish();
            return;
        }
        this.serviceConnection = new ChannelServiceConnection(this);
        final Intent service = new Intent(this, Updater.class);
        // updater stays null until the connection's onServiceConnected runs, so every method that
        // calls through it must wait for that.
        this.updater = null;
        // startService keeps the service running after unbind.
        this.bindService(service, this.serviceConnection, BIND_AUTO_CREATE);
        this.startService(service);
        this.setTitle("پیکربندی کانال");
        // Right-to-left layout on API 17+
        if (Build.VERSION.SDK_INT >= 17) {
            this.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        // 106 is the add action id checked in onOptionsItemSelected.
        menu.add(0, 106, 100, "افزودن").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // updater is null when the service never connected or has disconnected, and the removal is
        // then skipped.
        if (this.updater != null) {
            this.updater.removeStatusListener(this);
        }
        if (this.serviceConnection != null) {
            // Unbinding happens only when onCreate got far enough to create the connection.
            this.unbindService(this.serviceConnection);
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem menuItem) {
        // Any other item id goes to the default handling.
        if (menuItem.getItemId() != 106) {
            return super.onOptionsItemSelected(menuItem);
        }
        // A new Dialog is built on each tap of the add action, and dialog then refers to it
        // instead of any earlier one.
        this.dialog = new Dialog(this);
        final LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        final TextView textView = new TextView(this);
        textView.setText("عنوان");
        linearLayout.addView(textView);
        final EditText editText = new EditText(this);
        editText.setHint("نام کانال را وارد کنید.");
        editText.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        editText.setMaxLines(1);
        editText.setInputType(InputType.TYPE_CLASS_TEXT);
        linearLayout.addView(editText);
        final Button button = new Button(this);
        button.setText("ایجاد شود");
        linearLayout.addView(button);
        // The listener receives this activity and the EditText, so the typed name can be read when
        // the button is pressed.
        button.setOnClickListener(new ChannelTextSendClickListener(this, editText));
        this.dialog.setContentView(linearLayout);
        this.dialog.show();
        return false;
    }

    @Override
    public void onSessionRefresh(final Request request) {
        // A refreshed session triggers the same channel list request as loadData.
        this.updater.messageSender.loadChannels(this.appId, null, null, this);
    }
}
