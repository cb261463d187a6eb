package com.valrivex.ui.configure;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrivex.Service.Request;
import com.valrivex.Service.Updater;

import app.chunk.NamedItem;
import app.chunk.RpcClient;
import app.chunk.Section2;

/**
 * Shows one product type (extras appId and productTypeId): its title and its items.
 */
public class ConfigureProductDetail extends AppCompatActivity implements Updater.StatusListener, RpcClient.TypeLoadListener {
    protected ServiceConnection serviceConnection;
    public Updater updater;
    long appId;
    int productTypeId;
    Section2 productType;
    private Typeface typeface;

    /**
     * Rebuilds the content view from productType, which must be set first.
     */
    public void initContent() {
        typeface = Typeface.createFromAsset(getAssets(), "fonts/IRANSansWeb.ttf");
        NestedScrollView scroll = new NestedScrollView(this);
        scroll.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        CardView card = new CardView(this);
        LinearLayout.LayoutParams cardParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        cardParams.setMargins((int) dpToPx(10), (int) dpToPx(10), (int) dpToPx(10), (int) dpToPx(10));
        card.setLayoutParams(cardParams);
        card.setContentPadding((int) dpToPx(10), (int) dpToPx(10), (int) dpToPx(10), (int) dpToPx(10));
        card.setRadius(dpToPx(10));
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        card.addView(layout);
        scroll.addView(card);

        TextView title = new TextView(this);
        title.setText(productType.title);
        title.setTypeface(typeface, Typeface.BOLD);
        layout.addView(title);
        if (productType.items != null)
            for (NamedItem item : productType.items) {
                TextView row = new TextView(this);
                row.setText(item.name);
                row.setTypeface(typeface);
                layout.addView(row);
            }
        setContentView(scroll);
    }

    public float dpToPx(int dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    @Override
    public void onStatusChanged(String status, Updater.ServiceState state, int code) {
        // The type is requested on every SignedIn.
        if (state == Updater.ServiceState.SignedIn)
            updater.messageSender.sendCategoryLoadRequest(appId, productTypeId, null, null, this);
    }

    /**
     * A reply without a type closes the screen.
     */
    @Override
    public void onTypeLoaded(Request request, Section2 result) {
        if (result == null) {
            runOnUiThread(new ProductDetailCloseTask(this));
            return;
        }
        productType = result;
        runOnUiThread(new ProductDetailReloadTask(this));
    }

    @Override
    public void onTypeLoadError(Request request, Request.RequestError err, Object param) {
        runOnUiThread(new ProductDetailFinishTask(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent i = getIntent();
        appId = i.getLongExtra("appId", 0);
        productTypeId = i.getIntExtra("productTypeId", 0);
        // Without both ids the screen closes before binding, which leaves serviceConnection null.
        if (appId == 0 || productTypeId == 0) {
            finish();
            return;
        }
        serviceConnection = new ProductDetailServiceConnection(this);
        Intent intent = new Intent(this, Updater.class);
        updater = null;
        bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        startService(intent);
        setTitle("نوع محصول");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home)
            finish();
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (updater != null)
            updater.removeStatusListener(this);
        if (serviceConnection != null)
            unbindService(serviceConnection);
    }
}
