package com.valrivex.ui.configure;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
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

import app.chunk.ChunkTable;
import app.chunk.RpcClient;
import app.chunk.Section2;

/**
 * Lists the product types of one app and creates new ones. Opened with "add" it starts with the
 * create dialog; it returns RESULT_OK once a type is created.
 */
public class ConfigureProduct extends AppCompatActivity implements Updater.StatusListener, ItemAdapter.ItemActionListener,
        RpcClient.ViewListener, RpcClient.ProductTypeCallback {
    protected ServiceConnection serviceConnection;
    public Updater updater;
    long appId;
    boolean fromProduct;
    Dialog dialog;
    ProgressDialog progressDialog;
    ItemAdapter adapter;
    RecyclerView list;
    Section2[] productTypes;
    ListItemBuilder[] rows;
    private Typeface typeface;

    void hideProgressDialog() {
        if (progressDialog != null)
            progressDialog.hide();
    }

    /**
     * Shows the create dialog; ProductSaveClickListener sends the name and ProductDetailLauncher
     * hides the dialog.
     */
    void showAddDialog() {
        dialog = new Dialog(this);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView label = new TextView(this);
        label.setText("عنوان نوع محصول");
        label.setTypeface(typeface);
        layout.addView(label);
        EditText nameInput = new EditText(this);
        nameInput.setHint("نام نوع محصول را وارد کنید.");
        nameInput.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        nameInput.setMaxLines(1);
        nameInput.setInputType(InputType.TYPE_CLASS_TEXT);
        layout.addView(nameInput);
        Button saveButton = new Button(this);
        saveButton.setText("ایجاد شود");
        layout.addView(saveButton);
        saveButton.setOnClickListener(new ProductSaveClickListener(this, nameInput, saveButton));
        dialog.setContentView(layout);
        dialog.show();
    }

    @Override
    public void onStatusChanged(String status, Updater.ServiceState state, int code) {
        // The type list is requested on every SignedIn.
        if (state == Updater.ServiceState.SignedIn)
            updater.messageSender.sendTypeListRequest(appId, null, null, this);
    }

    @Override
    public void onTypeListLoaded(Request request, ChunkTable result) {
        productTypes = result.entries;
        runOnUiThread(new ProductReloadTask(this));
        runOnUiThread(new ProductViewBuilder(this));
    }

    @Override
    public void onTypeListError(Request request, Request.RequestError err, Object param) {
        // Without the type list there is nothing to show.
        finish();
    }

    /**
     * Opened "fromProduct", a new type returns there with RESULT_OK; otherwise the list is
     * reloaded, the new type is opened and the result is RESULT_OK for the products screen's add (42).
     */
    @Override
    public void onProductTypeCreated(Request request, int typeId) {
        if (fromProduct) {
            runOnUiThread(new ProductFinishTask(this));
        } else {
            setResult(RESULT_OK);
            updater.messageSender.sendTypeListRequest(appId, null, null, this);
            runOnUiThread(new ProductDetailLauncher(this, typeId));
        }
    }

    @Override
    public void onProductTypeError(Request request, Request.RequestError err, Object param) {
        runOnUiThread(new ProductTypeCreateErrorToast(this));
    }

    @Override
    public void onItemClick(View view, ListItemBuilder item, int position) {
        Intent intent = new Intent(this, ConfigureProductDetail.class);
        intent.putExtra("appId", appId);
        intent.putExtra("productTypeId", item.viewType);
        startActivity(intent);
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent i = getIntent();
        appId = i.getLongExtra("appId", 0);
        // Without an app the screen closes before binding, which leaves serviceConnection null.
        if (appId == 0) {
            finish();
            return;
        }
        fromProduct = i.getBooleanExtra("fromProduct", false);
        typeface = Typeface.createFromAsset(getAssets(), "fonts/IRANSansWeb.ttf");
        serviceConnection = new ProductServiceConnection(this);
        Intent intent = new Intent(this, Updater.class);
        updater = null;
        bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        startService(intent);
        setTitle("دسته محصولات");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // Hidden by ProductReloadTask once the type list arrives.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("در حال دریافت اطلاعات...");
        progressDialog.show();
        if (i.getBooleanExtra("add", false))
            showAddDialog();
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
            case 106:
                showAddDialog();
                return false;
            case android.R.id.home:
                finish();
                return false;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (progressDialog != null)
            progressDialog.dismiss();
        if (updater != null)
            updater.removeStatusListener(this);
        if (serviceConnection != null)
            unbindService(serviceConnection);
    }
}
