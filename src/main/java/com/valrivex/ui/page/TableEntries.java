/*
 * An Android screen that lists a table's rows as cards, reading the app and table ids from its
 * launch intent. It binds to and starts the Updater service. Once onStatusChanged reports SignedIn
 * it asks for the table description with sendMove. That result arrives in onResult(FileEntry),
 * which stores the table and sends a page load; the rows then arrive in onResult(GroupList2). UI
 * changes from these callbacks are posted through runOnUiThread. The menu opens the record editor
 * and the table detail screen.
 */
package com.valrivex.ui.page;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.chunk.ChoiceItem;
import app.chunk.ColumnInfo;
import app.chunk.FileEntry;
import app.chunk.GroupList2;
import app.chunk.LayerGroup;
import app.chunk.Record;
import app.chunk.RequestSender.InfoCallback;
import app.chunk.RequestSender.MoveCallback;
import app.chunk.ResourceFile;
import com.valrivex.Service.Request;
import com.valrivex.Service.Updater;
import com.valrivex.ui.configure.ConfigureTableDetail;

public class TableEntries extends AppCompatActivity implements Updater.StatusListener, MoveCallback, InfoCallback {

    public Updater updater;
    protected ServiceConnection serviceConnection;

    public long appId;
    public int tableId;
    /**
     * Set only by onResult(FileEntry). The menu handler checks it for null before use, and
     * buildSectionCard reads its slots.
     */
    FileEntry table;

    private boolean isUserType, isProductType;

    /**
     * Builds one card for a row group, with one horizontal line per column in table.slots. Columns
     * the group has no value for are skipped, so column order comes from the table, not from the
     * group.
     */
    private CardView buildSectionCard(LayerGroup group) {
        CardView cardView = new CardView(this);

        LinearLayout.LayoutParams cardParams = new LinearLayout.LayoutParams
                (LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        cardParams.setMargins((int) dpToPx(10), (int) dpToPx(5), (int) dpToPx(10), 0);
        cardView.setLayoutParams(cardParams);
        cardView.setRadius(dpToPx(5));
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP)
            cardView.setElevation(dpToPx(20));

        LinearLayout columnsContainer = new LinearLayout(this);
        columnsContainer.setOrientation(LinearLayout.VERTICAL);

        cardView.addView(columnsContainer);

        for (ColumnInfo column : table.slots) {

            ResourceFile columnValue = null;
            // Linear search that keeps the first ChoiceItem whose id matches the column id; later
            // duplicates are ignored.
            for (ChoiceItem choiceItem : group.entries) {
                if (choiceItem.id == column.id) {
                    columnValue = choiceItem.resource;
                    break;
                }
            }

            if (columnValue == null) continue;

            LinearLayout record = new LinearLayout(this);
            record.setOrientation(LinearLayout.HORIZONTAL);
            LinearLayout.LayoutParams recordParams = new LinearLayout.LayoutParams
                    (LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            record.setLayoutParams(recordParams);

            TextView recordNameText = new TextView(this);
            recordNameText.setText(column.label);
            record.addView(recordNameText);

            // Only the first branch whose spec field and matching record are both non-null is
            // rendered, tested in the order header, nested, values. For example, a header column
            // whose stringsRecord holds two strings gives the label followed by two text views. If
            // no branch matches, the line shows only the label.
            if (column.spec.header != null && columnValue.stringsRecord != null) {
                for (String tmpText : columnValue.stringsRecord.strings) {
                    TextView recordValueText = new TextView(this);
                    recordValueText.setText(tmpText);
                    record.addView(recordValueText);
                }
            } else if (column.spec.nested != null && columnValue.intsRecord != null) {
                for (int tmpText : columnValue.intsRecord.values) {
                    TextView recordValueText = new TextView(this);
                    recordValueText.setText(((Integer)tmpText).toString());
                    record.addView(recordValueText);
                }
            } else if (column.spec.values != null && columnValue.entriesRecord != null) {
                for (Record tmpRecord : columnValue.entriesRecord.records) {
                    TextView recordValueText = new TextView(this);
                    // A record shows its label when it has one, otherwise its integer value as
                    // text.
                    recordValueText.setText(tmpRecord.hasLabel() ? tmpRecord.label : ((Integer)tmpRecord.value).toString());
                    record.addView(recordValueText);
                }
            }

            columnsContainer.addView(record);
        }

        return cardView;
    }

    private GroupList2 entries;
    /**
     * Replaces the whole content view with a scroll view holding one card per block in entries. It
     * assumes entries and table are both already set.
     */
    final void buildContentView() {
        NestedScrollView nestedScrollView = new NestedScrollView(this);
        nestedScrollView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        LinearLayout verticalLayout = new LinearLayout(this);
        verticalLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        nestedScrollView.addView(verticalLayout);

        verticalLayout.setOrientation(LinearLayout.VERTICAL);

        for(LayerGroup layerGroup : entries.blocks)
            verticalLayout.addView(buildSectionCard(layerGroup));

        setContentView(nestedScrollView);
    }

    @Override
    public void onResult(Request sender, FileEntry result) {
        // The table must be stored before the page load is sent, because onResult(GroupList2)
        // reads table.slots.
        table = result;
        runOnUiThread(new TableEntriesSetName(this));

        updater.dataSender.sendPageLoad(appId, tableId, 0, 30, null, null, this);
    }

    @Override
    public void onResult(Request sender, GroupList2 result_) {
        entries = result_;
        runOnUiThread(new TableEntriesReload(this));

        // When the table is archived, not read-only, and has neither columns nor row blocks, the
        // detail screen is also opened on top of the reload.
        if (table.archived && !table.readOnly && (table.slots.length == 0) && (entries.blocks.length == 0))
            runOnUiThread(new OpenTableDetail(this));
    }

    @Override
    public void onTableError(Request sender, Request.RequestError error, Object value) {
        runOnUiThread(new TableEntriesLoadError(this));
    }

    @Override
    public void onError(Request sender, Request.RequestError error, Object value) {}


    /**
     * Scales a dp value by the display density. At density 2.0, for example, 10 becomes 20.0.
     * Callers cast the result to int, which drops any fraction.
     */
    public float dpToPx(int padding) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, padding, this.getResources().getDisplayMetrics());
    }
    private static final int REQUEST_INSERT_RECORD = 301;

    //event
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // After the record editor opened from menu item 541 returns RESULT_OK, the rows are
        // reloaded with the same fixed arguments used after the first table load. The table is
        // non-null here because item 541 only launches the editor when it is.
        if (requestCode == REQUEST_INSERT_RECORD && resultCode == Activity.RESULT_OK) {
            updater.dataSender.sendPageLoad(appId, tableId, 0, 30, null, null, TableEntries.this);
        }
    }

    //event
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent i = this.getIntent();

        appId = i.getLongExtra("appId", 0);
        // A missing or zero id ends the screen before the service connection is created, so
        // serviceConnection stays null. onDestroy relies on that to skip unbinding.
        if (appId == 0) {
            finish();
            return;
        }

        tableId = i.getIntExtra("tableId", 0);
        if (tableId == 0) {
            finish();
            return;
        }

        isUserType = i.getBooleanExtra("isUserType", false);
        isProductType = i.getBooleanExtra("isProductType", false);

        serviceConnection = new TableEntriesServiceConnection(this);

        Intent intent = new Intent(this, Updater.class);

        // updater stays null until the service connection provides it. Until then, code that uses
        // updater assumes the service has connected.
        this.updater = null;
        // Binding gives access to the service, and starting it as well keeps the service running
        // independently of this binding.
        this.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        this.startService(intent);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        setTitle("لیسد ردیف ها");

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1)
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
    }

    //event && override
    @Override
    public void onStatusChanged(String name, Updater.ServiceState state, int accessLevel) {
        // Any state other than SignedIn posts the status name for display. Only SignedIn clears
        // the status and starts the table request that begins the load chain.
        if (state != Updater.ServiceState.SignedIn)
            runOnUiThread(new TableEntriesStringCallback(this, name));
        else {
            runOnUiThread(new TableEntriesClearStatus(this));
            updater.dataSender.sendMove(this.appId, tableId, null, null, this);
        }
    }

    //event && override
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, 540, 1, "اطلاعات جدول").setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
        menu.add(Menu.NONE, 541, 2, "افزودن اطلاعات").setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);

        menu.add(Menu.NONE, 4, 10, "ثبت از Excel");
        menu.add(Menu.NONE, 5, 11, "دریافت از نوع Excel");

        return true;
    }

    //event && override
    @Override
    public void onDestroy() {
        super.onDestroy();

        // updater can still be null if the service never connected, so listener removal is
        // guarded.
        if (updater != null)
            updater.removeStatusListener(this);
        if (serviceConnection != null)
            this.unbindService(serviceConnection);
    }

    //event && override
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case 541:
                // Ignores the tap until the table description has loaded. After that, the editor
                // only opens when table.locked is true; otherwise a toast is shown.
                if (table == null) break;
                if (!table.locked) {
                    Toast.makeText(this, "جدول فعال نیست.", Toast.LENGTH_SHORT).show();
                    break;
                }

                Intent i = new Intent(this, TableEntry.class);
                i.putExtra("appId", appId);
                i.putExtra("tableId", tableId);
                i.putExtra("isUserType", isUserType);
                i.putExtra("isProductType", isProductType);
                // Started for a result so that onActivityResult can reload the rows after an
                // insert.
                startActivityForResult(i, REQUEST_INSERT_RECORD);

                break;
            case 540:
                Intent i1 = new Intent(this, ConfigureTableDetail.class);
                i1.putExtra("appId", appId);
                i1.putExtra("tableId", tableId);
                i1.putExtra("fromEntries", true);
                startActivity(i1);
                break;
            case android.R.id.home:
                // Returning false here skips the superclass handler, which the other cases reach
                // after break.
                finish();
                return false;
        }
        return super.onOptionsItemSelected(item);
    }
}
