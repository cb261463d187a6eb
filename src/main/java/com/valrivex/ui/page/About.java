/*
 * Shows a scrollable profile page for one app whose id comes from the launching intent, building
 * every view in code rather than from XML. onCreate binds to the Updater service; once signed in,
 * a session request fills app, a details request fills details, and each reply triggers the next
 * request. The page is laid out by buildLayout from those two objects, so it can only run once
 * both are set. Follow, unfollow and edit results feed back into the same request chain, and menu
 * items open editing, configuration or a share chooser.
 */
package com.valrivex.ui.page;

import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.text.util.Linkify;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.chunk.ContainerFile;
import app.chunk.RpcClient;
import app.chunk.Track;
import app.chunk.TrackInfo;
import com.valrivex.Service.Request;
import com.valrivex.Service.Updater;
import com.valrivex.ui.configure.Configure;
import com.valrivex.ui.widget.PhotoWidget;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.model.LatLng;

/**
 * Every network reply arrives through the listener callbacks declared here and is passed back
 * through this same instance as the listener for the next request.
 */
public class About extends android.support.v7.app.AppCompatActivity implements Updater.StatusListener, RpcClient.OnEditListener , RpcClient.OnAppLoadListener, RpcClient.OnConfigureListener, RpcClient.OnDeleteListener, RpcClient.OnDetailsListener , Updater.ConnectionListener {
    /**
     * Null until the service connection supplies it; callers of updater.messageSender rely on the
     * connection being made first.
     */
    public Updater updater;
    protected ServiceConnection serviceConnection;
    /**
     * Id read from the intent extra; zero means the extra was absent, and the activity then closes
     * in onCreate.
     */
    long appId;
    RelativeLayout rootLayout;
    NestedScrollView scrollView;
    TextView titleView;
    LinearLayout contentLayout;
    /**
     * Set from the session payload in onSessionReady and read by buildLayout, addAppHeader and the
     * share action.
     */
    Track app;
    MenuItem editMenuItem, configureMenuItem;
    /**
     * Replaced in onDetailsReceived and onUserMessage; buildLayout dereferences it without a null
     * check.
     */
    private TrackInfo details;
    /**
     * Loaded once per buildLayout call and shared by every text view and button built afterwards,
     * so it must be assigned before addAppHeader runs.
     */
    Typeface typeface;
    com.google.android.gms.maps.GoogleMap mapView;


    /**
     * Rebuilds the whole view tree from scratch and swaps it in with setContentView. Sections
     * after the header appear only when their data is present, and their order here is their order
     * on screen.
     */
    final void buildLayout() {
        rootLayout = new RelativeLayout(this);
        scrollView = new NestedScrollView(this);
        scrollView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        contentLayout = new LinearLayout(this);
        LinearLayout.LayoutParams cl = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // dpToPx returns a float, so the cast truncates; for example 10dp at density 2.5 gives
        // 25.0 and then 25 pixels.
        cl.leftMargin = cl.rightMargin =  (int) dpToPx(10);
        contentLayout.setLayoutParams(cl);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(contentLayout);

        typeface = Typeface.createFromAsset(getAssets(), "fonts/IRANSansWeb.ttf");

        addAppHeader();

        // Only a locked app gets the edit and configure row; both buttons have width 0 and weight
        // 1, so they split the row evenly.
        if(app.locked) {
            LinearLayout line = new LinearLayout(this);
            line.setOrientation(LinearLayout.HORIZONTAL);

            Button editButton = new Button(this);
            LinearLayout.LayoutParams ep = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT); ep.weight = 1;
            editButton.setLayoutParams(ep);

            editButton.setText("ویرایش اطلاعات");
            editButton.setTypeface(typeface);
            editButton.setOnClickListener(new AboutEditClick(this));
            line.addView(editButton);

            Button configureButton = new Button(this);
            configureButton.setText("پیکربندی");
            configureButton.setTypeface(typeface);
            LinearLayout.LayoutParams cp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT); cp.weight = 1;
            configureButton.setLayoutParams(cp);
            configureButton.setOnClickListener(new OpenConfigure(this));
            line.addView(configureButton);

            contentLayout.addView(line);
        }

            // A manage button appears for locked apps or when details.version is positive; its
            // default label is replaced by details.title when one is present.
            if(app.locked || details.version> 0) {
                Button manageButton = new Button(this);
                manageButton.setText("محصولات");
                if (details.hasTitle())
                    manageButton.setText(details.title);
                manageButton.setTypeface(typeface);
                manageButton.setOnClickListener(new AboutManageProductClick(this));
                contentLayout.addView(manageButton);
            }



        // A null or empty name skips the description section entirely.
        String name = details.name;
        if(name!= null && !name.equals(""))
            addDescriptionSection();

        // The phone section is built only when there is at least one label, so it never shows a
        // heading with nothing under it.
        String[] labels = details.labels;
        if(labels!= null && labels.length>0)
            addPhoneSection();

        if( details.hasSubtitle())
            addAddressSection();

        if(details.hasComment())
            addPostalCodeSection();
        // The scroll view joins the root only after all sections are added; setContentView then
        // replaces whatever layout was shown before.
        rootLayout.addView(scrollView);

        setContentView(rootLayout);
    }

    /**
     * Adds a map preview followed by a titled block with the subtitle text.
     */
    private void addAddressSection() {
        LinearLayout address = new LinearLayout(this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = (int) dpToPx(15);
        address.setOrientation(LinearLayout.VERTICAL);
        address.setLayoutParams(layoutParams);
        address.setPadding((int) dpToPx(20), (int) dpToPx(15), (int) dpToPx(20), (int) dpToPx(15));

        TextView addressLabel = new TextView(this);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        addressLabel.setLayoutParams(lp);
        addressLabel.setTextColor(0xFF263238);
        addressLabel.setText("آدرس");
        addressLabel.setTypeface(typeface, Typeface.BOLD);
        address.addView(addressLabel);

        // This local MapView shadows the field of the same name, which holds a GoogleMap instead;
        // getMapAsync hands the map to AboutMapReadyCallback once it is ready.
        MapView mapView = new MapView(this);
        mapView.getMapAsync(new AboutMapReadyCallback(this));
        LinearLayout.LayoutParams mlp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) dpToPx(150));
        mlp.topMargin = (int) dpToPx(15);
        mapView.setLayoutParams(mlp);

        // Any exception from MapsInitializer is printed and ignored, so the map view is still
        // added.
        try {
            MapsInitializer.initialize(getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The map is added straight to contentLayout before the address block, so it sits above
        // the heading instead of inside the padded container.
        contentLayout.addView(mapView);

        TextView addressPartTextView = new TextView(this);
        LinearLayout.LayoutParams addressLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        addressPartTextView.setLayoutParams(addressLp);
        // The margin is set after setLayoutParams, but it still takes effect because the view
        // holds a reference to this same params object and the layout pass has not run yet.
        addressLp.topMargin = (int) dpToPx(15);
        addressPartTextView.setText(details.subtitle);
        addressPartTextView.setTypeface(typeface);
        addressPartTextView.setTextColor(0xFF666666);
        address.addView(addressPartTextView);

        contentLayout.addView(address);
    }

    /**
     * Shows details.name under a centred bold heading, with links detected in the text.
     */
    private void addDescriptionSection() {
        LinearLayout description = new LinearLayout(this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = (int) dpToPx(15);
        description.setOrientation(LinearLayout.VERTICAL);
        description.setLayoutParams(layoutParams);
        description.setPadding((int)dpToPx(20), (int)dpToPx(15), (int)dpToPx(20), (int)dpToPx(15));

        TextView descriptionLabel = new TextView(this);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        descriptionLabel.setLayoutParams(lp);
        descriptionLabel.setTextColor(0xFF263238);
        descriptionLabel.setText("درباره");
        descriptionLabel.setTypeface(typeface, Typeface.BOLD);
        description.addView(descriptionLabel);

        TextView descriptionPartTextView = new TextView(this);
        LinearLayout.LayoutParams descriptionLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        descriptionPartTextView.setLayoutParams(descriptionLp);
        descriptionLp.topMargin = (int) dpToPx(15);
        descriptionPartTextView.setText(details.name);
        // Turning off the auto-link mask keeps TextView from re-linkifying on its own, so the
        // links come only from the single Linkify.addLinks pass with all patterns.
        descriptionPartTextView.setAutoLinkMask(0);
        Linkify.addLinks(descriptionPartTextView, Linkify.ALL);

        descriptionPartTextView.setTypeface(typeface);
        descriptionPartTextView.setTextColor(0xFF666666);
        description.addView(descriptionPartTextView);

        contentLayout.addView(description);
    }

    /**
     * Builds the top block: an 80dp image or placeholder, the title, a follower-count row and, for
     * apps that are not locked, a follow or unfollow button.
     */
    private void addAppHeader() {

        LinearLayout appHeader = new LinearLayout(this);
        appHeader.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins((int) dpToPx(10), (int) dpToPx(10), (int) dpToPx(10), (int) dpToPx(10));
        appHeader.setLayoutParams(lp);

        // With a key, the key bytes are handed to PhotoWidget as image data; createView may return
        // null, in which case the header has no image at all.
        if (this.app.hasKey()) {
            PhotoWidget photoWidget = new PhotoWidget(this, updater, appId, null);
            photoWidget.preferHaLoad = true;
            photoWidget.imageBytes = this.app.key;
            photoWidget.layoutParams.width = photoWidget.layoutParams.height = (int) dpToPx(80);
            View view = photoWidget.createView();
            if (view != null) {
                appHeader.addView(view);
            }
        }else{
            // With no key, a fixed 80 by 80dp text box with rounded corners stands in for the
            // image.
            LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams((int) dpToPx(80), (int) dpToPx(80));
            TextView noImage = new TextView(this);
            noImage.setText("بدون تصویر");
            noImage.setTypeface(typeface);
            noImage.setGravity(Gravity.CENTER);
            GradientDrawable shape = new GradientDrawable();
            shape.setCornerRadius(dpToPx(5));
            shape.setColor(0xff00ff00);

            // setBackground exists only from API 16; older devices fall back to the deprecated
            // setBackgroundDrawable.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                noImage.setBackground(shape);
            else
                noImage.setBackgroundDrawable(shape);

            noImage.setLayoutParams(lp2);
            noImage.setMinHeight((int) dpToPx(80));
            appHeader.addView(noImage);
        }

        contentLayout.addView(appHeader);

        this.titleView = new TextView(this);
        titleView.setTypeface(typeface, Typeface.BOLD);
        titleView.setText(this.app.title);
        LinearLayout titleLayout = new LinearLayout(this);
        // RelativeLayout params are given to a child of a LinearLayout; LinearLayout replaces
        // params of the wrong type when the child is added.
        titleLayout.setLayoutParams(new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        titleLayout.setOrientation(LinearLayout.VERTICAL);
        titleLayout.addView(titleView);
        appHeader.addView(titleLayout);


        LinearLayout supporterPart = new LinearLayout(this);
        supporterPart.setPadding((int) dpToPx(20), (int) dpToPx(5), (int) dpToPx(20), (int) dpToPx(5));
        supporterPart.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        supporterPart.setLayoutParams(layoutParams);
        TextView supporterLabel = new TextView(this);
        supporterLabel.setText("دنبال کننده");
        supporterLabel.setTypeface(typeface);
        LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT); lp2.weight = 1;
        supporterLabel.setLayoutParams(lp2);
        supporterPart.addView(supporterLabel);

        TextView supporterCountTextView = new TextView(this);
        // app.level is shown as the count; Integer.valueOf boxes it only to get its string form.
        supporterCountTextView.setText(Integer.valueOf(app.level).toString());
        supporterPart.addView(supporterCountTextView);
        titleLayout.addView(supporterPart);

        // Owners (locked) can tap the count row to open a user list, so they get no follow button;
        // other users get one of two buttons chosen by app.visible.
        if(app.locked) {
            supporterPart.setClickable(true);
            supporterPart.setOnClickListener(new AboutUserListClick(this));
        } else {
            // When visible is true the button uses AboutPaymentClick, otherwise
            // AboutSecondaryPaymentClick, each with its own label.
            if(app.visible){
                Button payButton = new Button(this);
                payButton.setText("دنبال نکردن");
                payButton.setTypeface(typeface,Typeface.BOLD);
                payButton.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                titleLayout.addView(payButton);
                payButton.setOnClickListener(new AboutPaymentClick(this));
            }else{
                Button payButton = new Button(this);
                payButton.setText("دنبال کردن");
                payButton.setTypeface(typeface,Typeface.BOLD);
                payButton.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                titleLayout.addView(payButton);
                payButton.setOnClickListener(new AboutSecondaryPaymentClick(this));
            }
        }
    }

    /**
     * Lists each entry of details.labels under one heading as its own tappable line.
     */
    private void addPhoneSection() {
        LinearLayout phone = new LinearLayout(this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = (int) dpToPx(15);
        phone.setOrientation(LinearLayout.VERTICAL);
        phone.setLayoutParams(layoutParams);
        phone.setPadding((int)dpToPx(20), (int)dpToPx(15), (int)dpToPx(20), (int)dpToPx(15));

        TextView phoneLabel = new TextView(this);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        phoneLabel.setLayoutParams(lp);
        phoneLabel.setTextColor(0xFF263238);
        phoneLabel.setText("شماره تماس");
        phoneLabel.setTypeface(typeface, Typeface.BOLD);
        phone.addView(phoneLabel);

        for(String label: details.labels) {
            final TextView labelView = new TextView(this);
            LinearLayout.LayoutParams phoneLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            labelView.setLayoutParams(phoneLp);
            phoneLp.topMargin = (int) dpToPx(5);
            labelView.setText(label);
            // The tag holds the label string, so a handler given only the clicked view can read it
            // back with getTag; each line gets a new PhoneClickListener bound to this activity.
            labelView.setTag(label);
            labelView.setTypeface(typeface);
            labelView.setTextColor(0xFF666666);
            phone.addView(labelView);
            labelView.setOnClickListener(new PhoneClickListener(this));
        }


        contentLayout.addView(phone);
    }

    /**
     * Shows details.comment under its own heading, laid out the same way as the other sections;
     * the container keeps the name phone.
     */
    private void addPostalCodeSection() {
        LinearLayout phone = new LinearLayout(this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = (int) dpToPx(15);
        phone.setOrientation(LinearLayout.VERTICAL);
        phone.setLayoutParams(layoutParams);
        phone.setPadding((int) dpToPx(20), (int) dpToPx(15), (int) dpToPx(20), (int) dpToPx(15));

        TextView postalCodeLabel = new TextView(this);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        postalCodeLabel.setLayoutParams(lp);
        postalCodeLabel.setTextColor(0xFF263238);
        postalCodeLabel.setText("کد پستی");
        postalCodeLabel.setTypeface(typeface, Typeface.BOLD);
        phone.addView(postalCodeLabel);

        TextView postalCodeView = new TextView(this);
        LinearLayout.LayoutParams phoneLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        postalCodeView.setLayoutParams(phoneLp);
        phoneLp.topMargin = (int) dpToPx(15);
        postalCodeView.setText(details.comment);
        postalCodeView.setTypeface(typeface);
        postalCodeView.setTextColor(0xFF666666);
        phone.addView(postalCodeView);

        contentLayout.addView(phone);
    }

    /**
     * Returns a camera move to a fixed coordinate at zoom level 13.
     */
    final CameraUpdate defaultCameraUpdate() {
        return CameraUpdateFactory.newLatLngZoom(new LatLng(37.76496792, -122.42206407), 13);
    }

    /**
     * runOnUiThread posts the work to the main thread unless it is already there, so view changes
     * in the Runnable happen where Android allows them.
     */
    @Override
    public void onSessionLost(Request request, Request.RequestError error, Object object) {
        runOnUiThread(new AboutErrorRunnable(this));
    }

    @Override
    public void onUnfollowError(Request request, Request.RequestError error, Object object) {
        runOnUiThread(new AboutChangeError(this));
    }

    @Override
    public void onFollowError(Request request, Request.RequestError error, Object object) {
        runOnUiThread(new AboutUnsubscribeError(this));
    }

    @Override
    public void onUserIdChanged(long newUserId) {

    }

    @Override
    public void onUserProgress(long l, int ls) {

    }

    @Override
    public void onUserMessage(long userId, TrackInfo trackInfo) {
        // Pushed details are ignored unless they belong to the app shown here; a match replaces
        // details before the reload task is posted, so the task sees the new data.
        if(userId == this.appId) {
            this.details = trackInfo;
            runOnUiThread(new AboutReloadTask(this));
        }
    }

    @Override
    public void onAlert(Track track) {

    }

    @Override
    public void onDetailsReceived(Request request, TrackInfo trackInfo) {
        this.details = trackInfo;
        runOnUiThread(new AboutRefreshTask(this));
        updater.messageSender.visitApp(appId, null, null, this);
    }

    @Override
    public void onUnfollowed(Request request) {
        // After an unfollow the session is fetched again, so app and then details are reloaded
        // through onSessionReady.
        updater.messageSender.requestSession(appId, null, null, this);
    }

    @Override
    public void onSessionReady(Request request, ContainerFile response, boolean cached) {
        ContainerFile.ContainerBody payload = response.body;
        if(payload == null) {
            runOnUiThread(new AboutFinishRunnable(this));
        }
        else {
            this.app = payload.payload;
            updater.messageSender.requestDetails(appId, null, null, this);
        }
    }

    @Override
    public void onStatusChanged(String error, Updater.ServiceState signInState, int level) {
        if(signInState != Updater.ServiceState.SignedIn)
            runOnUiThread(new AboutStringCallback(this, error));
        else {
            updater.messageSender.requestSession(appId, null, null, this);
            runOnUiThread(new AboutEmptyCallback(this));
        }
    }

    @Override
    public void onVisitError(Request schedule, Request.RequestError status, Object progress) {

    }

    @Override
    public void onDetailsError(Request request, Request.RequestError result, Object resultObject) {
        runOnUiThread(new AboutLoadError(this));
    }

    @Override
    public void onUserOffline(long userId) {

    }

    @Override
    public void onUserRetry(long userId, int retryTime) {

    }

    @Override
    public void onFollowed(Request request) {
        updater.messageSender.requestSession(appId, null, null, this);
    }

    /**
     * Converts density-independent pixels with the screen's display metrics; for example 15dp at
     * density 2.0 gives 30.0 pixels, and callers truncate it with an int cast.
     */
    public float dpToPx(int dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    @Override
    public void onVisited(Request schedule) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(requestCode == 39) {
            if (resultCode == RESULT_OK)
                updater.messageSender.requestDetails(appId, null, null, this);
        }
        else if(requestCode == 544) {

            if (resultCode == RESULT_OK)
                updater.messageSender.followApp(appId, null, null, this);

        }
        else if(requestCode == 543){

            if (resultCode == RESULT_OK)
                updater.messageSender.unfollowApp(appId, null, null, this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra yields the default 0, and the page closes at once before binding
        // anything, so onDestroy then finds serviceConnection null.
        appId = getIntent().getLongExtra("appId", 0L);
        if(appId == 0) {
            finish();
            return;
        }
        serviceConnection = new AboutServiceConnection(this);
        Intent intent = new Intent(this, Updater.class);
        updater = null;
        // BIND_AUTO_CREATE creates the service if needed for the binding, and startService also
        // keeps it running after this activity unbinds; updater stays null until
        // AboutServiceConnection fills it.
        bindService(intent, serviceConnection, BIND_AUTO_CREATE);
        startService(intent);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        setTitle("درباره برنامه");


        // Layout direction can only be set from API 17, so older devices keep the default
        // left-to-right layout.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Edit and configure are added hidden; the ids 321, 340 and 345 are the ones
        // onOptionsItemSelected switches on.
        editMenuItem = menu.add(0, 321, 10, "ویرایش");
        editMenuItem.setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_NEVER);
        editMenuItem.setIcon(android.R.drawable.ic_menu_edit);
        editMenuItem.setVisible(false);

        configureMenuItem = menu.add(0, 340, 1, "پیکربندی");
        configureMenuItem.setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_NEVER);
        configureMenuItem.setVisible(false);

        // Share is the only item always shown in the action bar.
        MenuItem shareMenuItem = menu.add(0, 345, 1, "اشتراک");
        shareMenuItem.setIcon(android.R.drawable.ic_menu_share);
        shareMenuItem.setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Listener removal needs the service reference, so it is skipped if the connection never
        // delivered one; unbinding needs only serviceConnection.
        if(updater != null) {
            updater.removeStatusListener(this);
            updater.removeConnectionListener(this);
        }
        if (serviceConnection != null)
            unbindService(serviceConnection);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent intent;
        switch (item.getItemId()){
            case 321:
                // The edit screen is opened for a result with code 39, which onActivityResult
                // turns into a fresh details request.
                intent = new Intent(this, AboutEdit.class);
                intent.putExtra("appId", appId);
                startActivityForResult(intent, 39);
                break;
            case android.R.id.home:
                finish();
                break;
            case 340:
                // Configure is started without a result, so returning from it does not reload
                // anything.
                intent = new Intent(this, Configure.class);
                intent.putExtra("appId", appId);
                startActivity(intent);
                break;
            case 345:
                Intent myIntent = new Intent(Intent.ACTION_SEND);
                myIntent.setType("text/plain");
                // Before a session has arrived app is null, and the share action quietly does
                // nothing.
                if (app == null)
                    break;
                // The share text embeds app.timestamp in lowercase hex; for example 255 becomes
                // ff.
                String shareBody = "http://app" + Long.toHexString(app.timestamp) + ".sitebuilder.example";
                myIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                Intent shareIntent = Intent.createChooser(myIntent, "Share via");
                startActivity(shareIntent);
                break;
        }
        // Every handled case still falls through to the superclass, so its return value is what
        // the menu sees.
        return super.onOptionsItemSelected(item);
    }
}
