/*
 * Shows an app's menu entries as a RecyclerView list and offers an Add dialog. onCreate validates
 * appId and binds and starts Updater. initContent turns each FileEntry2 in menuEntries into a
 * ListItemBuilder that carries the entry as its tag, the entry's revision as its view type and the
 * entry's name as its title. It hands the array to an ItemAdapter whose clicks come back to this
 * activity. loadData and the item callbacks have empty bodies, apart from the long-click callback
 * returning false.
 */
package com.valrivex.ui.configure;

import android.app.Dialog;
import android.content.Context;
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

import com.valrivex.Service.Updater;
import com.valrivex.ui.adapter.ItemAdapter;
import com.valrivex.ui.item.ListItemBuilder;
import com.valrivex.ui.page.BaseServiceActivity;

import app.chunk.FileEntry2;

public class ConfigureMenu
        extends BaseServiceActivity
        implements ItemAdapter.ItemActionListener {

    private RecyclerView recyclerView;

    /**
     * Must be non-null before initContent, which sizes navItems from its length; navItems then
     * runs parallel to it.
     */
    private FileEntry2[] menuEntries;
    private ListItemBuilder[] navItems;
    private ItemAdapter menuAdapter;

    Dialog addDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        appId = intent.getLongExtra("appId", 0);
        // A missing appId extra reads as 0 and ends the activity before binding.
        if (appId == 0) {
            finish();
            return;
        }

        serviceConnection = new MenuServiceConnection(this);
        Intent updaterService = new Intent(this, Updater.class);
        updater = null;
        bindService(updaterService, serviceConnection, Context.BIND_AUTO_CREATE);
        startService(updaterService);

        setTitle("پیکربندی منو");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Must match the ADD_ID redeclared in onOptionsItemSelected.
        final int ADD_ID = 106;
        MenuItem add = menu.add(Menu.NONE, ADD_ID, 100, "افزودن");
        add.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int ADD_ID = 106;
        switch (item.getItemId()) {
            case ADD_ID:
                // A fresh Dialog is built on every tap and replaces the reference held in
                // addDialog.
                addDialog = new Dialog(this);
                // LinearLayout defaults to horizontal, so the label, the field and the button sit
                // in one row.
                LinearLayout dialogContent = new LinearLayout(this);
                dialogContent.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));

                TextView label = new TextView(this);
                label.setText("عنوان");
                dialogContent.addView(label);

                EditText name = new EditText(this);
                name.setHint("نام چت را وارد کنید.");
                name.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
                // Single line, plain text class.
                name.setMaxLines(1);
                name.setInputType(InputType.TYPE_CLASS_TEXT);
                dialogContent.addView(name);

                Button create = new Button(this);
                create.setText("ایجاد شود");
                dialogContent.addView(create);


                // The create button's listener is handed this activity.
                create.setOnClickListener(new MenuNoOpClickListener(this));

                addDialog.setContentView(dialogContent);
                addDialog.show();

                // After showing the dialog the item reports false.
                return false;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (updater != null)
            updater.removeStatusListener(this);
        if (serviceConnection != null)
            unbindService(serviceConnection);
    }

    @Override
    public void loadData() {

    }

    @Override
    public void initContent() {
        recyclerView = new RecyclerView(this);
        // Sized to menuEntries, and i walks both arrays in step; for example, 3 entries fill
        // navItems[0] to navItems[2].
        navItems = new ListItemBuilder[menuEntries.length];

        int i = 0;
        for (FileEntry2 k : menuEntries) {
            navItems[i] = new ListItemBuilder(this);
            navItems[i].tag = k;
            // Each entry's revision becomes the adapter view type of its row.
            navItems[i].viewType = k.revision;
            navItems[i].title = k.name;

            i++;
        }
        menuAdapter = new ItemAdapter(this, navItems);

        recyclerView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(menuAdapter);
        // The listener routes item clicks, button clicks, long clicks and menu clicks to the four
        // callbacks below.
        menuAdapter.setListener(this);

        setContentView(recyclerView);
    }

    @Override
    public void onItemClick(View view, ListItemBuilder item, int position) {

    }

    @Override
    public void onItemButtonClick(View view, ListItemBuilder item, int position) {

    }

    @Override
    public boolean onItemLongClick(View view, ListItemBuilder item, int position) {
        return false;
    }

    @Override
    public void onItemMenuClick(View view, ListItemBuilder item, int position, MenuItem menuItem) {

    }
}
