/*
 * Lists the chats of one app, chosen by the intent's appId. From each row it starts ChatManage or
 * ConfigureIndex, asks before deleting, and offers an add dialog, all through the bound Updater
 * service. onCreate binds and starts the service through ChatServiceConnection, which stores
 * updater and registers this activity for status changes. List requests go out through
 * updater.messageSender and return to the RpcClient callbacks here. onChatsLoaded keeps the
 * records that initContent turns into rows with a two-entry menu. Callbacks move their work to the
 * UI thread with runOnUiThread, and create, delete and list errors each get their own task.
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

import app.chunk.FileEntry2;
import app.chunk.RecordList;
import app.chunk.RpcClient;
import com.valrivex.Service.Request;
import com.valrivex.Service.Updater;
import com.valrivex.ui.adapter.ItemAdapter;
import com.valrivex.ui.item.ListItemBuilder;
import com.valrivex.ui.page.BaseServiceActivity;
import com.valrivex.ui.page.ChatManage;

public class ConfigureChat extends BaseServiceActivity implements RpcClient.ChatListener, RpcClient.ChatRefreshListener, ItemAdapter.ItemActionListener, RpcClient.ChatSessionListener
{
    private RecyclerView recyclerView;
    /**
     * Rows in the same order as chats.
     */
    private ListItemBuilder[] items;
    /**
     * Records from the latest onChatsLoaded; initContent needs this set before it runs.
     */
    private FileEntry2[] chats;
    private ItemAdapter adapter;
    Dialog dialog;


    @Override
    public void onDeleteError(Request request, Request.RequestError e, Object err) {
        // runOnUiThread either runs the task at once or posts it to the UI thread, depending on
        // the calling thread.
        this.runOnUiThread(new ChatDeleteErrorRunnable(this));
    }

    @Override
    public void onListError(Request request, Request.RequestError e, Object err) {
        this.runOnUiThread(new ShowChatListErrorRunnable(this));
    }

    @Override
    public void onItemMenuClick(View layout, ListItemBuilder item, int i, MenuItem menuItem)
    {
        // Both ids come from the entries added in initContent. 3982 starts ConfigureIndex for the
        // row's chat, 3910 asks for confirmation before deleting, and any other id is ignored.
        if (menuItem.getItemId() == 3982) {
            Intent intent = new Intent(this, ConfigureIndex.class);
            intent.putExtra("appId", this.appId);
            // viewType carries the chat's revision, so a record with revision 7 is passed on as
            // chatId 7.
            intent.putExtra("chatId", item.viewType);
            this.startActivity(intent);
        } else if (menuItem.getItemId() == 3910) {
            android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
            builder.setTitle("آیا چت حذف شود؟");
            // The chosen row goes to ChatDeleteConfirmListener; No has a null listener and only
            // closes the dialog.
            builder.setPositiveButton("بله", new ChatDeleteConfirmListener(this, item));
            builder.setNegativeButton("خیر", null);
            builder.show();
        }
    }

    @Override
    public void onChatsLoaded(Request request, RecordList blockTable) {
        // Assigned before RebuildLayoutRunnable is posted, so work on the UI thread can read the
        // new array.
        this.chats = blockTable.records;
        this.runOnUiThread(new RebuildLayoutRunnable(this));
    }

    @Override
    public boolean onItemLongClick(View view, ListItemBuilder listItemBuilder, int n) {
        // Consumes the long press without doing anything else; deletion is reached through the row
        // menu.
        return true;
    }

    @Override
    public void onItemClick(View view, ListItemBuilder listItemBuilder, int n) {
        // The tapped row is handed to a UI-thread task together with this activity.
        this.runOnUiThread(new OpenNewChatRunnable(this, listItemBuilder));
    }

    @Override
    public void onItemButtonClick(View view, ListItemBuilder item, int position) {
        // Starts ChatManage for the row's chat, with fromConfigure set to true.
        Intent intent = new Intent(this, ChatManage.class);
        intent.putExtra("appId", this.appId);
        intent.putExtra("chatId", item.viewType);
        intent.putExtra("fromConfigure", true);
        this.startActivity(intent);
    }

    @Override
    public void onCreated(Request request, int attempt) {
        // OpenChatEditRunnable receives the attempt value from the callback, and the chat list is
        // requested again so a later onChatsLoaded carries the current set.
        this.runOnUiThread(new OpenChatEditRunnable(this, attempt));
        this.updater.messageSender.loadChats(this.appId, null, null, this);
    }

    @Override
    public void initContent() {
        // Builds a new RecyclerView and row array on each call, and setContentView replaces the
        // previous content.
        this.recyclerView = new RecyclerView(this);
        final FileEntry2[] chats = this.chats;
        // Throws NullPointerException if no chat list has been stored yet; an empty array gives an
        // empty list.
        this.items = new ListItemBuilder[chats.length];
        int i = 0;
        for (final FileEntry2 chat : chats) {
            this.items[i] = new ListItemBuilder(this);
            this.items[i].tag = chat;
            this.items[i].viewType = chat.revision;
            this.items[i].title = chat.name;
            this.items[i].actionVisible = true;
            this.items[i].menuEnabled = true;
            // These menu ids match the branches in onItemMenuClick.
            this.items[i].addMenuEntry(3982, "صفحه اصلی");
            this.items[i].addMenuEntry(3910, "حذف");
            ++i;
        }
        this.adapter = new ItemAdapter(this, this.items);
        this.recyclerView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        this.recyclerView.setAdapter(this.adapter);
        // Every row callback comes back to this activity's ItemActionListener methods.
        this.adapter.setListener(this);
        this.setContentView(this.recyclerView);
    }

    @Override
    public void loadData() {
        // Dereferences updater, so it works only after ChatServiceConnection has set it.
        this.updater.messageSender.loadChats(this.appId, null, null, this);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.appId = this.getIntent().getLongExtra("appId", 0L);
        // 0 is the getLongExtra default, so a missing appId closes the screen before any binding;
        // onDestroy's null checks cover that path.
        if (this.appId == 0L) {
            this.finish();
            return;
        }
        // Once the service binds, ChatServiceConnection fills in updater and adds this activity as
        // a status listener.
        this.serviceConnection = new ChatServiceConnection(this);
        final Intent service = new Intent(this, Updater.class);
        // updater is null until onServiceConnected runs.
        this.updater = null;
        // startService keeps the service alive after unbind.
        this.bindService(service, this.serviceConnection, BIND_AUTO_CREATE);
        this.startService(service);
        this.setTitle("پیکربندی چت");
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
        // When the service has disconnected, updater is null and the listener removal is skipped.
        if (this.updater != null) {
            this.updater.removeStatusListener(this);
        }
        if (this.serviceConnection != null) {
            // Unbinding happens only when onCreate created the connection.
            this.unbindService(this.serviceConnection);
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem menuItem) {
        // Any other item id goes to the default handling.
        if (menuItem.getItemId() != 106) {
            return super.onOptionsItemSelected(menuItem);
        }
        // A new Dialog is built on each tap of the add action and replaces the earlier reference.
        this.dialog = new Dialog(this);
        final LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        final TextView textView = new TextView(this);
        textView.setText("عنوان");
        linearLayout.addView(textView);
        final EditText editText = new EditText(this);
        editText.setHint("نام چت را وارد کنید.");
        editText.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        editText.setMaxLines(1);
        editText.setInputType(InputType.TYPE_CLASS_TEXT);
        linearLayout.addView(editText);
        final Button button = new Button(this);
        button.setText("ایجاد شود");
        linearLayout.addView(button);
        // The listener receives this activity and the EditText, so it can read the typed name when
        // the button is pressed.
        button.setOnClickListener(new ChatCreateClickListener(this, editText));
        this.dialog.setContentView(linearLayout);
        this.dialog.show();
        return false;
    }

    @Override
    public void onSessionRefresh(final Request request) {
        // A refreshed session triggers the same chat list request as loadData.
        this.updater.messageSender.loadChats(this.appId, null, null, this);
    }

    @Override
    public void onCreateError(final Request request, final Request.RequestError e, final Object err) {
        // Posted with runOnUiThread like the other error callbacks, so the task can touch views.
        this.runOnUiThread(new ShowChatCreateErrorRunnable(this));
    }
}
