package com.valrivex.ui.page;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;

import app.chunk.RpcClient;
import app.chunk.Track;
import app.chunk.TrackList;

import com.valrivex.Service.Request;
import com.valrivex.Service.Updater;
import com.valrivex.app.AppAdapter;

import java.util.ArrayList;

/**
 * The apps the user owns, from the drawer's "my apps".
 */
public class MyAppList extends AppCompatActivity implements Updater.StatusListener, RpcClient.AppListCallback {
    Updater updater2;
    MyAppListServiceConnection serviceConnection;
    RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        setTitle("برنامه های من");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
        recyclerView = new RecyclerView(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        setContentView(recyclerView);
        serviceConnection = new MyAppListServiceConnection(this);
        Intent serviceIntent = new Intent(this, Updater.class);
        startService(serviceIntent);
        bindService(serviceIntent, serviceConnection, BIND_AUTO_CREATE);
    }

    @Override
    public void onStatusChanged(String msg, Updater.ServiceState status, int attempt) {
        if (status == Updater.ServiceState.SignedIn)
            updater2.messageSender.requestAppList(null, null, this);
    }

    @Override
    public void onAppList(Request request, TrackList list) {
        // Owned apps are the locked ones.
        final ArrayList<Track> owned = new ArrayList<>();
        for (Track app : list.tracks) {
            if (app.locked)
                owned.add(app);
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                recyclerView.setAdapter(new AppAdapter(MyAppList.this, updater2, owned.toArray(new Track[0])));
            }
        });
    }

    @Override
    public void onAppListError(Request request, Request.RequestError error, Object param) {
        runOnUiThread(new MyAppListErrorToastFinish(this));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (updater2 != null)
            updater2.removeStatusListener(this);
        unbindService(serviceConnection);
    }
}
