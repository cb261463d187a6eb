/*
 * Shows a notification configuration screen for one app, tied to the Updater service. onCreate
 * checks the appId extra, binds and starts the service, and enables the up button when an action
 * bar exists. The single overflow item shows a toast, and home closes the activity. As an
 * Updater.StatusListener it posts NotificationTextTask with the status text for any state other
 * than SignedIn, and NotificationRefreshTask once signed in.
 */
package com.valrivex.ui.configure;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.valrivex.Service.Updater;

public class ConfigureNotification extends android.support.v7.app.AppCompatActivity implements Updater.StatusListener {
    /**
     * Read from the intent; 0 means the extra is missing, and onCreate then finishes.
     */
    long appId;

    protected ServiceConnection connection;
    public Updater updater;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        appId = intent.getLongExtra("appId", 0);
        if (appId == 0) {
            finish();
            return;
        }

        connection = new NotificationServiceConnection(this);
        Intent updaterService = new Intent(this, Updater.class);
        updater = null;
        bindService(updaterService, connection, Context.BIND_AUTO_CREATE);
        startService(updaterService);

        setTitle("پیکربندی اعلانات");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        // getSupportActionBar returns null when the theme has no action bar.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Must match the SEND_ID redeclared in onOptionsItemSelected.
        final int SEND_ID = 302;
        menu.add(Menu.NONE, SEND_ID, 1, "ارسال").setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_NEVER);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int SEND_ID = 302;

        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case SEND_ID:
                String text = "این بخش تکمیل نشده است.";
                Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
                break;
        }
        // Handled items still return the superclass result.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (updater != null)
            updater.removeStatusListener(this);
        if (connection != null)
            unbindService(connection);
    }

    @Override
    public void onStatusChanged(String text, Updater.ServiceState state, int customState) {
        // Any state but SignedIn passes its text to a UI task; SignedIn posts the refresh task
        // instead.
        if (state != Updater.ServiceState.SignedIn) {
            runOnUiThread(new NotificationTextTask(this, text));
        } else {
            runOnUiThread(new NotificationRefreshTask(this));
        }
    }
}
