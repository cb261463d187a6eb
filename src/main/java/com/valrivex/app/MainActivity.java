package com.valrivex.app;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.chunk.ContainerFile;
import app.chunk.RpcClient;
import app.chunk.Track;
import app.chunk.TrackList;

import com.valrivex.Service.Request;
import com.valrivex.Service.Updater;
import com.valrivex.ui.page.About;
import com.valrivex.ui.page.AppCreate;
import com.valrivex.ui.page.MobileVerify;

/**
 * The launcher: the user's own and joined apps, a search box, the add-app button and the drawer.
 * A build made for one app (the "appId" setting in the config preferences) opens that app instead.
 */
public class MainActivity extends AppCompatActivity implements Updater.StatusListener, Updater.ScreenListener,
        RpcClient.AppListCallback, RpcClient.OnEditListener {
    public static MainActivity instance;
    public Updater updater;
    UpdaterConnection2 serviceConnection;
    public DrawerLayout drawerLayout2;
    View emptyLayout;
    View loadingLayout;
    RecyclerView recyclerView;
    Button loginButton;
    AppListAdapter pendingAppHandler;
    long sessionId;
    Track app;
    boolean profilePending;

    /**
     * Opens an app's page; finish closes the caller, as when the caller only led to this app.
     */
    public static void openAppPage(Track app, Activity activity, boolean finish) {
        Intent intent = new Intent(activity, About.class);
        intent.putExtra("appId", app.timestamp);
        activity.startActivity(intent);
        if (finish)
            activity.finish();
    }

    AppListAdapter getSearchHandler() {
        return pendingAppHandler;
    }

    /** The explore button under the search box. */
    public static class AppsFragment extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            Button explore = new Button(getContext());
            explore.setText("کاوش برنامه ها");
            explore.setOnClickListener(new ExploreClickListener(this));
            return explore;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        SharedPreferences config = getSharedPreferences("config", MODE_PRIVATE);
        sessionId = config.getLong("appId", 0);
        if (!config.getBoolean("welcomeShown", false)) {
            config.edit().putBoolean("welcomeShown", true).apply();
            startActivity(new Intent(this, Welcome.class));
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
        Typeface face = Typeface.createFromAsset(getAssets(), "fonts/IRANSansWeb.ttf");

        drawerLayout2 = new DrawerLayout(this);
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        drawerLayout2.addView(content, new DrawerLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        Toolbar toolbar = new Toolbar(this);
        toolbar.setBackgroundColor(Color.rgb(57, 73, 171));
        toolbar.setTitleTextColor(Color.WHITE);
        content.addView(toolbar);
        setSupportActionBar(toolbar);
        setTitle("برنامه های من");
        MainDrawerToggle toggle = new MainDrawerToggle(this, this, drawerLayout2, toolbar, 0, 0);
        drawerLayout2.addDrawerListener(toggle);
        toggle.syncState();

        CardView tip = new CardView(this);
        TextView tipText = new TextView(this);
        tipText.setText("برنامه هایی که ساخته اید یا عضو آن هستید اینجا دیده می شوند. برای بستن لمس کنید.");
        tipText.setTypeface(face);
        tipText.setPadding(24, 24, 24, 24);
        tip.addView(tipText);
        tip.setOnClickListener(new HideCardClickListener(this, tip));
        content.addView(tip);

        EditText search = new EditText(this);
        search.setHint("جستجو");
        search.setTypeface(face);
        search.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            public void afterTextChanged(Editable s) {
                runOnUiThread(new SearchRunnable(MainActivity.this, s.toString()));
            }
        });
        content.addView(search);
        FrameLayout fragmentFrame = new FrameLayout(this);
        fragmentFrame.setId(View.generateViewId());
        content.addView(fragmentFrame);
        getSupportFragmentManager().beginTransaction().add(fragmentFrame.getId(), new AppsFragment()).commit();

        FrameLayout frame = new FrameLayout(this);
        content.addView(frame, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        recyclerView = new RecyclerView(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setVisibility(View.GONE);
        frame.addView(recyclerView);
        loadingLayout = new ProgressBar(this);
        frame.addView(loadingLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        LinearLayout empty = new LinearLayout(this);
        empty.setOrientation(LinearLayout.VERTICAL);
        empty.setGravity(Gravity.CENTER);
        TextView emptyText = new TextView(this);
        emptyText.setText("هنوز برنامه ای ندارید.");
        emptyText.setTypeface(face);
        empty.addView(emptyText);
        loginButton = new Button(this);
        loginButton.setText("تایید شماره موبایل");
        loginButton.setTypeface(face);
        loginButton.setOnClickListener(new VerifyClickListener(this));
        empty.addView(loginButton);
        emptyLayout = empty;
        emptyLayout.setVisibility(View.GONE);
        frame.addView(emptyLayout);
        FloatingActionButton add = new FloatingActionButton(this);
        add.setImageResource(R.drawable.add_icon);
        add.setOnClickListener(new AddAppClickListener(this));
        frame.addView(add, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.START));

        LinearLayout drawer = new LinearLayout(this);
        drawer.setOrientation(LinearLayout.VERTICAL);
        drawer.setBackgroundColor(Color.WHITE);
        String[] items = {"کاوش", "برنامه های من", "ایجاد برنامه", "تایید شماره موبایل", "درباره ما", "پشتیبانی", "وضعیت اتصال"};
        View.OnClickListener[] listeners = {new ExploreMenuClickListener(this), new MyAppsMenuClickListener(this),
                new AddAppDrawerClickListener(this), new VerifyClickListener(this), new AboutMenuClickListener(this),
                new SupportClickListener(this), new ShareClickListener(this)};
        for (int i = 0; i < items.length; i++) {
            TextView item = new TextView(this);
            item.setText(items[i]);
            item.setTypeface(face);
            item.setPadding(32, 32, 32, 32);
            item.setOnClickListener(listeners[i]);
            drawer.addView(item);
        }
        DrawerLayout.LayoutParams drawerParams = new DrawerLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        drawerParams.gravity = Gravity.START;
        drawerLayout2.addView(drawer, drawerParams);
        setContentView(drawerLayout2);

        serviceConnection = new UpdaterConnection2(this);
        Intent serviceIntent = new Intent(this, Updater.class);
        startService(serviceIntent);
        bindService(serviceIntent, serviceConnection, BIND_AUTO_CREATE);
    }

    /** Loads the list, or in a build for one app, that app. */
    void load() {
        if (sessionId != 0)
            updater.messageSender.requestSession(sessionId, null, null, this);
        else
            updater.messageSender.requestAppList(null, null, this);
    }

    @Override
    public void onStatusChanged(String msg, Updater.ServiceState status, int attempt) {
        if (status == Updater.ServiceState.SignedIn)
            load();
        else if (status == Updater.ServiceState.UpdateRequired)
            runOnUiThread(new UpdateRequiredRunnable(this));
    }

    @Override
    public void onScreenEvent(Updater.ScreenEvent event) {
        if (event == Updater.ScreenEvent.SignInDoneUpdateProfile)
            // Its code step opens the first profile while the profile is missing; each connection's
            // sign-in raises the event, so it opens once until its result comes back.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!profilePending)
                        startActivityForResult(new Intent(MainActivity.this, MobileVerify.class), 321);
                    profilePending = true;
                }
            });
    }

    @Override
    public void onAppList(Request request, TrackList list) {
        if (list.tracks.length == 0)
            runOnUiThread(new ShowListRunnable(this));
        else
            runOnUiThread(new ShowAppsRunnable(this, list));
    }

    @Override
    public void onAppListError(Request request, Request.RequestError error, Object param) {
        runOnUiThread(new ListErrorRunnable(this));
        runOnUiThread(new ShowLoadingRunnable(this));
    }

    @Override
    public void onSessionReady(Request request, ContainerFile response, boolean editable) {
        if (response.body == null || response.body.payload == null) {
            runOnUiThread(new AppLoadFailedRunnable(this));
            return;
        }
        app = response.body.payload;
        runOnUiThread(new ReloadAppRunnable(this));
    }

    @Override
    public void onSessionLost(Request request, Request.RequestError error, Object param) {
        runOnUiThread(new LoadFailedRunnable(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 321)
            profilePending = false;
        if (resultCode != RESULT_OK)
            return;
        // After the mobile is verified, the add-app flow goes on to AppCreate.
        if (requestCode == 3821)
            startActivity(new Intent(this, AppCreate.class));
        else if (requestCode == 321 && updater != null && updater.isSignedIn())
            load();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (updater != null) {
            updater.removeStatusListener(this);
            updater.removeScreenListener(this);
        }
        unbindService(serviceConnection);
        if (instance == this)
            instance = null;
    }
}
