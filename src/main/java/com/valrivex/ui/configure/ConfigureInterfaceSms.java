/*
 * Shows a configuration screen for one app, tied to the Updater service. onCreate checks the appId
 * extra, binds and starts the service, and enables the action bar's up button. The overflow menu
 * has three items whose handlers only show toasts, while home closes the activity. As an
 * Updater.StatusListener it posts InterfaceSmsCallbackTask with the status text for any state
 * other than SignedIn, and InterfaceSmsClearTask when the state is SignedIn.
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

public class ConfigureInterfaceSms extends android.support.v7.app.AppCompatActivity implements Updater.StatusListener {
    /**
     * Read from the intent; 0 means the extra is missing, and onCreate then finishes.
     */
    long appId;

    protected ServiceConnection connection;

    /**
     * Reset to null in onCreate; onDestroy unregisters this listener only once it has been set.
     */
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

        connection = new InterfaceSmsServiceConnection(this);
        Intent updaterService = new Intent(this, Updater.class);
        updater = null;
        bindService(updaterService, connection, Context.BIND_AUTO_CREATE);
        startService(updaterService);

        setTitle("پیکربندی پیامک");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        // getSupportActionBar returns null when the theme has no action bar, so the up button is
        // set only if one exists.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // SHOW_AS_ACTION_NEVER keeps all three items in the overflow. The ids must match the
        // copies declared again in onOptionsItemSelected.
        final int SEND_ID = 111;
        menu.add(Menu.NONE, SEND_ID, 1, "ارسال").setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_NEVER);
        final int RECEIVED_ID = 112;
        menu.add(Menu.NONE, RECEIVED_ID, 2, "دریافتی").setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_NEVER);
        final int CONF_ID = 113;
        menu.add(Menu.NONE, CONF_ID, 10, "خطوط اختصاصی").setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_NEVER);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int SEND_ID = 111;
        final int RECEIVED_ID = 112;
        final int CONF_ID = 113;

        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            // Send and received fall through to share one toast.
            case SEND_ID:
            case RECEIVED_ID:
                String text = "هیچ شماره ای برای ارسال ندارید.";
                Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
                break;
            case CONF_ID:
                String text2 = "این بخش تکمیل نشده است.";
                Toast.makeText(this, text2, Toast.LENGTH_SHORT).show();
                break;
        }
        // Every branch, including the handled ones, ends by returning the superclass result.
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
        // Any state but SignedIn passes its text to a UI task; SignedIn posts the clear task
        // instead.
        if (state != Updater.ServiceState.SignedIn) {
            runOnUiThread(new InterfaceSmsCallbackTask(this, text));
        } else {
            runOnUiThread(new InterfaceSmsClearTask(this));
        }
    }
}
