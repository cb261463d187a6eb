/*
 * Sets up a configuration screen for one app. Like the other screens here, it requires a non-zero
 * appId extra, binds and starts the Updater service, and sets a Persian title with a right-to-left
 * layout on API 17 and later. It adds one always-visible Add action, and selecting that action
 * returns false. Its loadData and initContent bodies are empty, so no content view is set here.
 */
package com.valrivex.ui.configure;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.valrivex.Service.Updater;
import com.valrivex.ui.page.BaseServiceActivity;

public class ConfigureMobile extends BaseServiceActivity {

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

        serviceConnection = new MobileServiceConnection(this);
        Intent updaterService = new Intent(this, Updater.class);
        updater = null;
        bindService(updaterService, serviceConnection, Context.BIND_AUTO_CREATE);
        startService(updaterService);

        setTitle("پیکربندی سفارشات");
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

                return false;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Guards let onDestroy run after an early finish() in onCreate.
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

    }
}
