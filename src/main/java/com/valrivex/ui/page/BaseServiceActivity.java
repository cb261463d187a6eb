/*
 * Base for pages that need the Updater service, whose status callbacks move the screen from a
 * connecting view, through progress tasks, to loading the page's data once a session exists. When
 * the service reports SignedIn with no session, it asks updater.messageSender for one with this
 * activity as listener. onSessionReady stores the payload and calls the subclass's loadData, while
 * a lost or empty session shows a toast and finishes. setupDrawer wraps the content built by
 * initContent in a navigation drawer whose menu comes from menuModel, and menu selections launch
 * actions or open fixed pages by item id.
 */
package com.valrivex.ui.page;

import android.app.Dialog;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valrivex.Service.Request;
import com.valrivex.Service.Updater;
import com.valrivex.app.R;
import com.valrivex.ui.configure.Configure;

import java.util.ArrayList;

import app.action.ActionLauncher;
import app.chunk.ContainerFile;
import app.chunk.Element;
import app.chunk.Frame;
import app.chunk.FlagBlock;
import app.chunk.ProductRecord;
import app.chunk.RpcClient;
import app.chunk.Track;

public abstract class BaseServiceActivity
    extends android.support.v7.app.AppCompatActivity
    implements android.support.design.widget.NavigationView.OnNavigationItemSelectedListener, Updater.StatusListener, RpcClient.OnEditListener {
    public LinearLayout containerLayout;
    /**
     * Built by showConnectingView and set as the whole content view until setupDrawer replaces it.
     */
    RelativeLayout connectingLayout;
    public Toolbar toolbar;
    /**
     * Null until setupDrawer runs with a menu model, so every use below tests it first.
     */
    android.support.v4.widget.DrawerLayout drawerLayout;

    protected ServiceConnection serviceConnection;
    public Updater updater;

    /**
     * Filled by the subclass in initContent; setupDrawer moves it into the drawer, so it must be
     * non-null by then.
     */
    public RelativeLayout contentLayout;
    /**
     * Passed to the session request, to ActionLauncher, and as the appId extra of the pages opened
     * from the menu.
     */
    public long appId;
    public int pageId;
    public FlagBlock remoteApp;
    public NestedScrollView scrollView;

    /**
     * Null unless setupDrawer ran, which is why onConfigurationChanged and onPostCreate check it.
     */
    android.support.v7.app.ActionBarDrawerToggle drawerToggle;
    /**
     * Supplies both the drawer menu items and the ids matched in onNavigationItemSelected;
     * setupDrawer builds nothing while it is null.
     */
    Element.ElementBody menuModel;
    public ArrayList<EntityRef> entityRefs;
    /**
     * Null until onSessionReady receives a payload; while null, status changes post progress tasks
     * and SignedIn requests a session instead of calling loadData.
     */
    public Track session;

    public ProductRecord appSettings;

    protected boolean paused;
    public int mode;
    /**
     * Set on the callback's thread right after posting the connecting view, so that view is built
     * only once.
     */
    boolean loadingShown;

    TextView connectingText;

    public abstract void initContent();

    public abstract void loadData();

    /**
     * Does nothing while no dialog is assigned; hide() leaves the dialog object in place instead
     * of dismissing it.
     */
    private void hideProgressDialog() {
        if (progressDialog != null)
            progressDialog.hide();
    }

    Dialog progressDialog;

    /**
     * Builds a full-screen layout holding a vertical container with a progress bar and status
     * text, centred with 5dp margins.
     */
    private void showConnectingView() {
        {
            connectingLayout = new RelativeLayout(this);
            RelativeLayout.LayoutParams params =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                                                RelativeLayout.LayoutParams.MATCH_PARENT);

            connectingLayout.setLayoutParams(params);
        }

        {
            LinearLayout container = new LinearLayout(this);
            container.setOrientation(LinearLayout.VERTICAL);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            params.setMargins((int) dpToPixels(5), (int) dpToPixels(5), (int) dpToPixels(5), (int) dpToPixels(5));
            container.setLayoutParams(params);
            connectingLayout.addView(container);

            ProgressBar progressBar = new ProgressBar(this);
            LinearLayout.LayoutParams progressBarParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            progressBar.setLayoutParams(progressBarParams);
            container.addView(progressBar);

            connectingText = new TextView(this);
            connectingText.setText("Connecting to service");
            container.addView(connectingText);
        }

        // Replaces whatever content view the activity had before.
        setContentView(connectingLayout);
        // The layout-direction API exists only from API 17, so older devices keep their default
        // direction.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
    }

    @Override
    public void onSessionLost(Request item, Request.RequestError reason, Object Tag) {
        // A session failure always ends the page without retrying; reason and Tag are not
        // consulted.
        runOnUiThread(new LoadFailedToast(this));
        finish();
    }

    @Override
    public void onSessionReady(Request item, ContainerFile answer, boolean flag) {
        // A reply with no body or no payload is treated as an empty app: toast and finish.
        if (answer.body != null && answer.body.payload != null) {
            session = answer.body.payload;
            // The hide task is posted, but loadData is called directly, so it runs on whichever
            // thread delivered the reply.
            runOnUiThread(new HideProgressTask(this));
            loadData();
        } else {
            runOnUiThread(new EmptyAppToastRunnable(this));
            finish();
        }
    }

    @Override
    public void onStatusChanged(String newStatus, Updater.ServiceState state, int percent) {
        // Only the first status change builds the connecting view; repeating it would replace
        // content already shown.
        if (!loadingShown) {
            runOnUiThread(new BaseRefreshTask(this));
            loadingShown = true;
        }

        // Posted on every change, before the state-specific task, so a shown progress dialog is
        // hidden first; tasks run in the order they are posted.
        runOnUiThread(new BaseReloadTask(this));

        // Tasks are chosen only while no session exists; states other than the three tested post
        // nothing here.
        if (session == null) {
            if (state == Updater.ServiceState.Connected)
                runOnUiThread(new ShowProgressTask(this));
            else if (state == Updater.ServiceState.SignedIn)
                runOnUiThread(new AppLoadingTask(this));
            else if (state == Updater.ServiceState.Connecting)
                runOnUiThread(new ConnectingStatusUpdater(this));
        }

        // The status text becomes the subtitle; for SignedIn, the clear task posted right after it
        // runs later and removes it.
        runOnUiThread(new ActionBarSubtitleRunnable(this, newStatus));
        if (state == Updater.ServiceState.SignedIn) {
            runOnUiThread(new ClearSubtitleRunnable(this));
            // The first sign-in requests the session, leading to onSessionReady or onSessionLost;
            // a later SignedIn with a session already held calls loadData again, so it can run
            // several times.
            if (session == null)
                updater.messageSender.requestSession(appId, null, null, this);
            else
                loadData();
        }
    }

    /** Called when an item in the navigation menu is selected.
     *
     * @param menuItem The selected item
     * @return true to display the item as the selected item
     */
    @Override public boolean onNavigationItemSelected(MenuItem menuItem) {
        // Every frame whose record count equals the item id launches its child, so duplicate
        // counts launch several actions, and a count equal to a fixed id below also opens that
        // page.
        if (menuModel != null)
            for (Frame each : menuModel.parts)
                if (each.namedRecord != null)
                    if (menuItem.getItemId() == each.namedRecord.count)
                        if (each.namedRecord.child != null)
                            new ActionLauncher(this, appId, each.namedRecord.child).launch();

        // Fixed item ids for the configuration and product management pages.
        if (menuItem.getItemId() == 214213) {
            Intent configure = new Intent(this, Configure.class);
            configure.putExtra("appId", appId);
            startActivity(configure);
        } else if (menuItem.getItemId() == 22213) {
            Intent configure = new Intent(this, ManageProduct.class);
            configure.putExtra("appId", appId);
            startActivity(configure);
        }

        // Close the navigation drawer when an item is selected.
        if (drawerLayout != null)
            drawerLayout.closeDrawers();
        // Reports every item as handled and selected, unknown ids included.
        return true;
    }

    /**
     * Scales by the display density: at density 2.0, dpToPixels(5) gives 10.0f, and callers cast
     * to int, which drops any fraction.
     */
    public float dpToPixels(int v) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }

    // Reads up to ten numbered entity/entry/field extras, stopping at the first missing entity.
    public void readEntityExtras(Intent launcher) {
        // A new list on each call, so refs from earlier calls are dropped, not merged.
        entityRefs = new ArrayList<EntityRef>();
        // Keys start at 1: with entity_1=7, entity_2=9 and no entity_3, two refs are built and
        // entity_4 is never read; a stored 0 also ends the scan.
        for (int n = 1; n <= 10; n++) {
            int entity = launcher.getIntExtra("entity_" + ((Integer) n).toString(), 0);
            if (entity == 0)
                break;

            EntityRef ref = new EntityRef();
            ref.entityId = entity;
            // Missing entry or field extras default to 0 instead of ending the scan.
            ref.entryId = launcher.getIntExtra("entry_" + ((Integer) n).toString(), 0);
            ref.fieldId = launcher.getIntExtra("field_" + ((Integer) n).toString(), 0);
            entityRefs.add(ref);
        }
    }

    /**
     * Non-static inner class, so each instance keeps a reference to its activity.
     */
    public class EntityRef {
        public int entityId;
        public int entryId;
        public int fieldId;
    }

    protected void setupDrawer() {
        // With no menu model, initContent is not called here and drawerLayout and drawerToggle
        // stay null.
        if (menuModel == null)
            return;

        drawerLayout = new android.support.v4.widget.DrawerLayout(this);
        RelativeLayout.LayoutParams draweLayoutParams =
            new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                                            RelativeLayout.LayoutParams.MATCH_PARENT);
        drawerLayout.setLayoutParams(draweLayoutParams);

        android.support.v4.widget.DrawerLayout.LayoutParams navigationLayoutParams =
            new android.support.v4.widget.DrawerLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                                                  RelativeLayout.LayoutParams.MATCH_PARENT);
        // START gravity marks this child as the sliding drawer panel instead of the main content.
        navigationLayoutParams.gravity = Gravity.START;
        android.support.design.widget.NavigationView navigationView = new android.support.design.widget.NavigationView(this);
        navigationView.setLayoutParams(navigationLayoutParams);

        // Keeps a toolbar the subclass already set; otherwise creates one and registers it as the
        // support action bar.
        if (toolbar == null) {
            toolbar = new Toolbar(this);
            setSupportActionBar(toolbar);
        }

        // Shows the home button that onOptionsItemSelected turns into a drawer toggle.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        }

        // Registered as a drawer listener so its indicator follows the drawer, then synced once to
        // the current state.
        drawerToggle = new DrawerToggleListener(this, this, drawerLayout, 0, 0);
        drawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.syncState();

        navigationView.setNavigationItemSelectedListener(this);
        // The header is built only for a compressed model: 172dp tall, a centre-cropped image over
        // a red background, a 64dp avatar, and a name label aligned to the bottom.
        if (menuModel.compressed) {
            RelativeLayout header = new RelativeLayout(this);
            header.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                                                                   (int) dpToPixels(172)));
            header.setBackgroundColor(Color.RED);
            {
                ImageView headerImage = new ImageView(this);
                headerImage.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                                                          LinearLayout.LayoutParams.MATCH_PARENT));
                headerImage.setImageResource(R.drawable.material_bg_1);
                headerImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                header.addView(headerImage);
            }

            {
                com.mikhaellopez.circularimageview.CircularImageView headerAvatar = new com.mikhaellopez.circularimageview.CircularImageView(this);
                LinearLayout.LayoutParams headerAvatarParams = new LinearLayout.LayoutParams(
                    (int) dpToPixels(64), (int) dpToPixels(64));
                headerAvatarParams.setMargins((int) dpToPixels(15), (int) dpToPixels(15), (int) dpToPixels(15),
                                              (int) dpToPixels(15));
                headerAvatar.setLayoutParams(headerAvatarParams);
                headerAvatar.setShadowRadius(0);
                headerAvatar.setBorderWidth(dpToPixels(2));
                header.addView(headerAvatar);
            }


            {
                RelativeLayout headerContainer = new RelativeLayout(this);
                RelativeLayout.LayoutParams containerParams =
                    new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                                                    RelativeLayout.LayoutParams.WRAP_CONTENT);
                containerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                headerContainer.setLayoutParams(containerParams);

                LinearLayout headerLabelsContainer = new LinearLayout(this);
                LinearLayout.LayoutParams headerLabelsContainerParams = new LinearLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                headerLabelsContainerParams
                    .setMargins((int) dpToPixels(15), (int) dpToPixels(15), (int) dpToPixels(15), (int) dpToPixels(15));
                headerLabelsContainer.setOrientation(LinearLayout.VERTICAL);
                headerLabelsContainer.setLayoutParams(headerLabelsContainerParams);
                headerContainer.addView(headerLabelsContainer);
                header.addView(headerContainer);

                TextView headerName = new TextView(this);
                // Uses a fixed guest label when the model has no name.
                headerName.setText(menuModel.hasName() ? menuModel.name : "کاربر مهمان");
                LinearLayout.LayoutParams headerNameParams =
                    new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                                                  RelativeLayout.LayoutParams.WRAP_CONTENT);
                headerNameParams.bottomMargin = (int) dpToPixels(5);
                headerName.setLayoutParams(headerNameParams);
                headerLabelsContainer.addView(headerName);
            }
            navigationView.addHeaderView(header);
        }

        // The record count becomes the menu item id, which is what onNavigationItemSelected(MenuItem) compares against.
        for (Frame each : menuModel.parts)
            if (each.namedRecord != null)
                navigationView.getMenu().add(0, each.namedRecord.count, 0, each.namedRecord.label);

        // Runs after the drawer and toolbar exist, and must leave contentLayout non-null because
        // it is added next.
        initContent();
        // Chat's initContent also shows contentLayout itself; the drawer takes it from there.
        if (contentLayout.getParent() != null)
            ((android.view.ViewGroup) contentLayout.getParent()).removeView(contentLayout);
        // Content goes first and the navigation view second, because DrawerLayout treats its first
        // child as the main content.
        drawerLayout.addView(contentLayout);
        drawerLayout.addView(navigationView);


        // Replaces the connecting view, or any earlier content, with the drawer.
        setContentView(drawerLayout);
    }

    @Override public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // Lets the toggle update for the new configuration; skipped when no drawer was built.
        if (drawerToggle != null)
            drawerToggle.onConfigurationChanged(configuration);
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        // Home toggles the start-side drawer when one exists; with no drawer it finishes the page.
        if (item.getItemId() == android.R.id.home) {
            if (drawerLayout != null) {
                if (drawerLayout.isDrawerOpen(Gravity.START))
                    drawerLayout.closeDrawer(Gravity.START);
                else
                    drawerLayout.openDrawer(Gravity.START);
            } else
                finish();

            // Returns false even after handling home, so the event is not reported as consumed.
            return false;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Resyncs the indicator with the drawer state once creation completes; skipped when no
        // drawer exists.
        if (drawerToggle != null)
            drawerToggle.syncState();
    }

    /** Shows the connecting view; posted on the first status change. */
    static class BaseRefreshTask implements Runnable {
        final BaseServiceActivity page;

        BaseRefreshTask(BaseServiceActivity page) {
            this.page = page;
        }

        public void run() {
            // The nested class reaches the private method through the page reference.
            page.showConnectingView();
        }
    }

    /** Hides the progress dialog; posted on every status change. */
    static class BaseReloadTask implements Runnable {
        final BaseServiceActivity page;

        BaseReloadTask(BaseServiceActivity page) {
            this.page = page;
        }

        public void run() {
            page.hideProgressDialog();
        }
    }
}
