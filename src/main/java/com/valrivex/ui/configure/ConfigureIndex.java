/*
 * Lets the user view and change which sections are enabled for one page, chat or channel of an
 * app, chosen by intent extras. loadData sends an index request with this activity as callback.
 * onIndexLoaded stores the returned flags and asks for user types. onReply stores those as
 * sections and posts a refresh task to the UI thread. initContent builds a switch row for each of
 * the two flags and for each section, keeping the section switches in a map that the save menu
 * item reads back.
 */
package com.valrivex.ui.configure;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.SwitchCompat;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valrivex.Service.Request;
import com.valrivex.Service.Updater;
import com.valrivex.ui.page.BaseServiceActivity;

import app.chunk.FlagIndexList;
import app.chunk.RpcClient;
import app.chunk.RpcClient2;
import app.chunk.SlotList;
import app.chunk.TaggedRecord;

import java.util.HashMap;

public class ConfigureIndex extends BaseServiceActivity
        implements RpcClient.IndexCallback, RpcClient2.SlotListCallback, RpcClient.ErrorListener2 {

    /**
     * Target ids read from the intent; at least one must be non-zero or onCreate ends the
     * activity. All three go together into sendIndexRequest.
     */
    int pageId;
    int chatId;
    int channelId;

    /**
     * Null until onIndexLoaded runs, and initContent dereferences it, so it must be set before the
     * content is built.
     */
    FlagIndexList settings;
    TaggedRecord[] sections;

    SwitchCompat authSwitch;
    SwitchCompat unauthSwitch;

    /**
     * Section switches keyed by section.size. A second section with the same size replaces the
     * first in the map, so only the later switch is read on save.
     */
    HashMap<Integer, SwitchCompat> switches;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        appId = intent.getLongExtra("appId", 0);
        // An absent appId extra reads as 0 and ends the activity before any service binding is
        // made.
        if (appId == 0) {
            finish();
            return;
        }

        pageId = intent.getIntExtra("pageId", 0);
        chatId = intent.getIntExtra("chatId", 0);
        channelId = intent.getIntExtra("channelId", 0);

        // Zero is also the default for an absent extra, so this rejects intents that name no
        // target at all; any one non-zero id is enough.
        if (pageId == 0 && chatId == 0 && channelId == 0) {
            Toast.makeText(this, "Unknown input", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        switches = new HashMap<>();

        serviceConnection = new IndexServiceConnection(this);
        Intent updaterService = new Intent(this, Updater.class);
        updater = null;
        // BIND_AUTO_CREATE creates the service if needed, and starting it as well keeps it running
        // after onDestroy unbinds.
        bindService(updaterService, serviceConnection, Context.BIND_AUTO_CREATE);
        startService(updaterService);

        setTitle("پیکربندی صفحه پیش فرض");
        // setLayoutDirection exists only from API 17, so older devices keep the default direction.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Must equal the id tested in onOptionsItemSelected, which declares its own copy of this
        // constant.
        final int SAVE_ID = 89301;
        MenuItem save = menu.add(Menu.NONE, SAVE_ID, 100, "ثبت");
        save.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        save.setIcon(android.R.drawable.ic_menu_save);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int SAVE_ID = 89301;
        if (item.getItemId() != SAVE_ID)
            return super.onOptionsItemSelected(item);
        // Both switches exist only after initContent has run, so a save tap before the content is
        // built skips straight to return false.
        if (unauthSwitch != null && authSwitch != null) {
            // Collects the ids of the checked sections; nothing is sent yet.
            int count = 0;
            for (Integer key : switches.keySet()) {
                if (switches.get(key).isChecked())
                    count++;
            }
            // The first pass only sizes the array and this second pass fills it. For example,
            // switches {3: on, 5: off, 7: on} give count 2 and indexes holding 3 and 7, in HashMap
            // iteration order, which is not guaranteed to be sorted.
            int[] indexes = new int[count];
            int j = 0;
            for (Integer key : switches.keySet()) {
                if (switches.get(key).isChecked()) {
                    indexes[j] = key;
                    j++;
                }
            }
        }
        // The save item reports false whether or not the ids were collected.
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both guards let onDestroy run after an early finish() in onCreate, when the listener or
        // binding may not exist.
        if (updater != null)
            updater.removeStatusListener(this);
        if (serviceConnection != null)
            unbindService(serviceConnection);

    }

    @Override
    public void onIndexLoaded(Request request, FlagIndexList response) {
        // Settings are stored before the user types are requested, so both settings and sections are
        // set by the time the refresh is posted.
        this.settings = response;

        // Chains the second request. Because this activity is the callback, the result comes back
        // through onReply or onUserTypesError.
        updater.requestSender.requestUserTypes(appId, null, null, this);
    }

    @Override
    public void onReply(Request request, SlotList response) {
        sections = response.slots;

        runOnUiThread(new IndexRefreshTask(this));
    }

    @Override
    public void onUserTypesError(Request request, Request.RequestError error, Object errorData) {
        // A failure in either load step ends in the same error task, the same one used by
        // onIndexLoadError.
        runOnUiThread(new IndexLoadErrorTask(this));
    }

    @Override
    public void onRequestDone(Request request) {
        // Completion and failure of the save request each post their own UI task.
        runOnUiThread(new IndexSavedTask(this));
    }

    @Override
    public void onRequestFailed(Request request, Request.RequestError error, Object errorData) {
        runOnUiThread(new IndexRegistrationErrorTask(this));
    }

    @Override
    public void onIndexLoadError(Request request, Request.RequestError error, Object errorData) {
        runOnUiThread(new IndexLoadErrorTask(this));
    }

    @Override
    public void loadData() {
        updater.messageSender.sendIndexRequest(appId, pageId, chatId, channelId, null, null, this);
    }

    @Override
    public void initContent() {
        // contentLayout holds a scroll view, which holds a vertical container; every row below is
        // added to that container.
        contentLayout = new RelativeLayout(this);

        scrollView = new NestedScrollView(this);
        scrollView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        contentLayout.addView(scrollView);

        containerLayout = new LinearLayout(this);
        containerLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        containerLayout.setOrientation(LinearLayout.VERTICAL);

        scrollView.addView(containerLayout);

        LinearLayout unauthLayout = new LinearLayout(this);
        unauthLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        unauthLayout.setOrientation(LinearLayout.HORIZONTAL);
        TextView unauth = new TextView(this);
        unauth.setText("صفحه اصلی کاربران احراز هویت نشده");
        unauthLayout.addView(unauth);

        unauthSwitch = new SwitchCompat(this);
        // The first switch mirrors settings.secondary and the second mirrors settings.primary.
        unauthSwitch.setChecked(settings.secondary);
        unauthLayout.addView(unauthSwitch);

        containerLayout.addView(unauthLayout);

        TextView auth = new TextView(this);
        auth.setText("صفحه اصلی کاربران احراز هویت شده");
        LinearLayout authLayout = new LinearLayout(this);
        authLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        authLayout.setOrientation(LinearLayout.HORIZONTAL);
        authLayout.addView(auth);

        authSwitch = new SwitchCompat(this);
        authSwitch.setChecked(settings.primary);
        authLayout.addView(authSwitch);

        containerLayout.addView(authLayout);

        // Requires sections to be non-null. Each record becomes one horizontal row with its label
        // and a switch.
        for (TaggedRecord section : sections) {
            LinearLayout layout = new LinearLayout(this);
            layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            layout.setOrientation(LinearLayout.HORIZONTAL);
            TextView text = new TextView(this);
            text.setText(section.label);
            layout.addView(text);
            SwitchCompat toggle = new SwitchCompat(this);
            switches.put(section.size, toggle);
            boolean found = false;
            // Linear search of settings.indexes for this section's size. For example, indexes {3,
            // 7} checks the switch for size 3 and leaves the switch for size 5 off.
            for (int value : settings.indexes) {
                if (value == section.size) {
                    found = true;
                    break;
                }
            }
            toggle.setChecked(found);
            layout.addView(toggle);

            containerLayout.addView(layout);
        }
        setContentView(contentLayout);
    }
}
