/*
 * Edits the settings of one widget in its own activity. onCreate reads appId, pageId and a JSON
 * "setting" string from the launching intent, and finishes at once if any is missing or the JSON
 * has no readable "type"; otherwise it binds and starts the Updater service through
 * EditWidgetConnection. loadData posts EditWidgetStarter to the UI thread, which calls initContent
 * to restore a widget from the settings and show its edit view. The Save menu item serializes the
 * widget back to JSON and returns it to the caller with RESULT_OK.
 */
package com.valrivex.ui.post;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.valrivex.Service.Updater;
import com.valrivex.ui.page.BaseServiceActivity;
import com.valrivex.ui.widget.ProductWidget;
import com.valrivex.ui.widget.WidgetBase;

import org.json.JSONException;
import org.json.JSONObject;

public class EditWidget extends BaseServiceActivity
{
    /**
     * Read from the settings' "type" key; only "ProductPriceWithSub" gets an editor in
     * initContent.
     */
    String type;
    JSONObject settings;
    boolean isNew;
    int elementId;
    WidgetBase widget;

    @Override
    public void initContent()
    {
        // Stays null for any other type or a failed restore, and a null view makes the activity
        // finish instead of showing an empty screen.
        View v = null;
        if (type.equals("ProductPriceWithSub"))
        {
            widget = new ProductWidget(this, this.updater, this.appId, null);
            try
            {
                widget.restore(settings);
                v = widget.createEditView();
            } catch (JSONException e)
            {
                // leaves the view null, so the activity closes below
            }
        }
        if (v != null) {
            setContentView(v);
            // setLayoutDirection exists only from API 17, so older devices keep the default
            // direction.
            if (Build.VERSION.SDK_INT >= 17) {
                getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            }
        } else {
            finish();
        }
    }

    @Override
    public void loadData()
    {
        runOnUiThread(new EditWidgetStarter(this));
    }

    @Override
    protected void onCreate (Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // A missing appId or pageId reads as 0, which counts as absent and closes the activity
        // before any service binding.
        appId = intent.getLongExtra("appId", 0);
        if (appId == 0)
        {
            finish();
            return;
        }
        pageId = intent.getIntExtra("pageId",0);
        if (pageId ==0)
        {
            finish();
            return;
        }
        elementId = intent.getIntExtra("elementId", 0);
        isNew = intent.getBooleanExtra("isNew", false);

        String setting = intent.getStringExtra("setting");
        if (setting==null)
        {
            finish();
            return;
        }

        try {
            settings = new JSONObject(setting);
            type = settings.getString("type");
        } catch (JSONException e)
        {
            finish();
            return;
        }

        if (type==null)
        {
            finish();
            return;
        }

        serviceConnection = new EditWidgetConnection(this);
        paused=false;
        Intent intentService = new Intent(this, Updater.class);
        updater = null;
        // Binding delivers the Updater to EditWidgetConnection; startService keeps the service
        // running on its own after onDestroy unbinds.
        bindService(intentService, serviceConnection, Context.BIND_AUTO_CREATE);
        startService(intentService);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuItem save = menu.add(Menu.NONE, 2332, 100,"Save");
        save.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        save.setIcon(android.R.drawable.ic_menu_save);
        Drawable icon = save.getIcon();
        // mutate gives this menu item its own copy of the system icon, so the colour filter does
        // not tint other uses of the same drawable.
        icon.mutate();
        icon.setColorFilter(0xFF666666, PorterDuff.Mode.SRC_ATOP);
        return true;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // The listener was registered in EditWidgetConnection.onServiceConnected; updater is null
        // if the service never connected or has disconnected.
        if (updater!=null) {
            updater.removeStatusListener(this);
        }
        if (serviceConnection != null) {
            unbindService(serviceConnection);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId()==2332)
        {
            Intent i = new Intent();
            try {
                // The serialized widget replaces the settings field as well as going into the
                // result intent.
                settings = widget.toJson();
                i.putExtra("setting", settings.toString());
            } catch (JSONException e)
            {
                // the result is returned without the setting
            }
            setResult(RESULT_OK, i);
            finish();
        } else
        {
            return super.onOptionsItemSelected(item);
        }
        return false;
    }
}
