/*
 * Activity screen for editing one app's "about" details: a description, one phone number, and an
 * in-person-visit switch with address and postal-code fields beneath it. onCreate reads appId and
 * binds the Updater service. When the service reports SignedIn, onStatusChanged requests a
 * session, onSessionReady requests the details, and onDetailsReceived stores them in appData
 * before posting a refresh. The save menu item calls submitForm, which sends a new TrackInfo built
 * from the inputs; onRequestDone then sets RESULT_OK and posts a close task. All view work from
 * these callbacks goes through runOnUiThread.
 */
package com.valrivex.ui.page;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.SwitchCompat;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrivex.Service.Request;
import com.valrivex.Service.Updater;

import app.chunk.ContainerFile;
import app.chunk.RpcClient.ErrorListener2;
import app.chunk.RpcClient.OnAppLoadListener;
import app.chunk.RpcClient.OnEditListener;
import app.chunk.Track;
import app.chunk.TrackInfo;

/**
 * Implements the four listener interfaces so the Updater and its messageSender can report status,
 * session, details and save results straight to this activity.
 */
public class AboutEdit extends AppCompatActivity implements Updater.StatusListener, OnEditListener, OnAppLoadListener, ErrorListener2 {
    /**
     * Created in onCreate only when appId is valid; it stays null on the early-finish path, so
     * onDestroy skips unbinding.
     */
    protected ServiceConnection serviceConnection = null;
    /**
     * Last details received from the service; the card builders dereference it, so they must not
     * run before onDetailsReceived has set it.
     */
    private TrackInfo appData;
    /**
     * Taken from the "appId" intent extra; 0 means the extra was missing, and the activity
     * finishes at once.
     */
    long appId;
    Track ownerInfo;

    /**
     * Loaded from an asset in setupViews and applied to every title and input.
     */
    Typeface nastaliq;
    LinearLayout contentLayout;
    EditText descriptionInput,
            addressInput,
            phoneInput,
            codeInput;
    /**
     * submitForm returns without sending while this is null, that is, before the cards have been
     * built.
     */
    SwitchCompat officeSwitch;
    /**
     * Holds the address and postal-code inputs; it starts visible only when appData.primary is
     * true.
     */
    LinearLayout detailsLayout;
    /**
     * Reset to null in onCreate before binding; submitForm and onDestroy check it for null before
     * use.
     */
    public Updater updater = null;


    /**
     * Builds the whole content view from appData: a scroll view wrapping one vertical layout, with
     * the description, phone and visit cards appended top to bottom in that order. Calling it
     * again replaces every view and input field with new ones filled from the current appData, so
     * text typed but not saved is not carried over.
     */
    final void setupViews() {

        nastaliq = Typeface.createFromAsset(getAssets(), "fonts/IRANSansWeb.ttf");
        NestedScrollView mainLayout = new NestedScrollView(this);
        mainLayout.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        ));

        contentLayout = new LinearLayout(this);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        ));
        mainLayout.addView(contentLayout);
        addDescriptionCard();
        addPhoneCard();
        addVisitCard();

        setContentView(mainLayout);
    }

    /**
     * Sends a new TrackInfo holding only what the form shows, with this activity as listener, so
     * the result returns through onRequestDone or onRequestFailed. Each text input is trimmed, and
     * a blank one leaves its member unset instead of sending an empty string.
     */
    private void submitForm() {
        if (officeSwitch == null || updater == null)
            return;
        final TrackInfo editedApp = new TrackInfo();

        editedApp.setPrimary(officeSwitch.isChecked());

        if (!addressInput.getText().toString().trim().isEmpty())
            editedApp.setSubtitle(addressInput.getText().toString().trim());
        if (!codeInput.getText().toString().trim().isEmpty())
            editedApp.setComment(codeInput.getText().toString().trim());
        if (!descriptionInput.getText().toString().trim().isEmpty())
            editedApp.name = descriptionInput.getText().toString().trim();
        // The phone number becomes the single label: an input of "  0912 " gives labels {"0912"}
        // and labelCount 1. A blank input gives an empty labels array and leaves labelCount as the
        // new TrackInfo has it.
        if (!phoneInput.getText().toString().trim().isEmpty()) {

            editedApp.labelCount = 1;
            editedApp.labels = new String[1];
            editedApp.labels[0] = phoneInput.getText().toString().trim();
        } else {
            editedApp.labels = new String[0];
        }
        // The remaining arrays are sent empty rather than copied from appData.
        editedApp.keys = new String[0];
        editedApp.values = new String[0];
        editedApp.aliases = new String[0];
        editedApp.tags = new String[0];
        updater.messageSender.saveTrack(appId, editedApp, null, null, this);
    }

    /**
     * Builds a card with a bold title and an input prefilled with appData.name when that is
     * non-null. It also assigns descriptionInput, which submitForm reads.
     */
    private void addDescriptionCard() {

        CardView dataCard = new CardView(this);
        // Elevation is only available from API 21, hence the version check; the dpToPx results are
        // cast to int, which drops any fraction.
        dataCard.setRadius(dpToPx(10));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            dataCard.setElevation(dpToPx(5));
        dataCard.setContentPadding((int) dpToPx(10), (int) dpToPx(10), (int) dpToPx(10), (int) dpToPx(10));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        params.setMargins((int) dpToPx(10), (int) dpToPx(10), (int) dpToPx(10), (int) dpToPx(10));

        dataCard.setLayoutParams(params);

        LinearLayout cardContent = new LinearLayout(this);

        cardContent.setOrientation(LinearLayout.VERTICAL);


        cardContent.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        dataCard.addView(cardContent);


        TextView desc = new TextView(this);

        desc.setText("درباره");

        desc.setTypeface(nastaliq, Typeface.BOLD);


        cardContent.addView(desc);

        descriptionInput = new EditText(this);
        if (appData.name != null)
            descriptionInput.setText(appData.name);
        descriptionInput.setTypeface(nastaliq);

        descriptionInput.setHint("درباره برنامه");

        cardContent.addView(descriptionInput);
        contentLayout.addView(dataCard);

    }

    /**
     * Builds a card with a horizontal row, where the title takes the leftover width through weight
     * 1 and the switch keeps its natural width. Below the row sits detailsLayout with the address
     * input and a numeric postal-code input, prefilled from appData's subtitle and comment when
     * those are present.
     */
    private void addVisitCard() {

        CardView dataCard = new CardView(this);
        dataCard.setRadius(dpToPx(10));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            dataCard.setElevation(dpToPx(5));
        dataCard.setContentPadding((int) dpToPx(10), (int) dpToPx(10), (int) dpToPx(10), (int) dpToPx(10));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        params.setMargins((int) dpToPx(10), (int) dpToPx(10), (int) dpToPx(10), (int) dpToPx(10));

        dataCard.setLayoutParams(params);

        LinearLayout cardContent = new LinearLayout(this);

        cardContent.setOrientation(LinearLayout.VERTICAL);


        cardContent.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        dataCard.addView(cardContent);

        LinearLayout visitLayout = new LinearLayout(this);

        visitLayout.setOrientation(LinearLayout.HORIZONTAL);


        visitLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView personalTitleContent = new TextView(this);
        personalTitleContent.setText("مراجعه حضوری");
        personalTitleContent.setTypeface(nastaliq, Typeface.BOLD);

        LinearLayout.LayoutParams te = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        te.weight = 1f;

        personalTitleContent.setLayoutParams(te);

        visitLayout.addView(personalTitleContent);

        officeSwitch = new SwitchCompat(this);

        officeSwitch.setOnCheckedChangeListener(new AboutEditCheckListener(this));
        LinearLayout.LayoutParams sp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        sp.weight = 0f;
        officeSwitch.setLayoutParams(sp);


        visitLayout.addView(officeSwitch);

        cardContent.addView(visitLayout);


        detailsLayout = new LinearLayout(this);

        // The initial visibility follows appData.primary, so it matches the switch state applied
        // at the end of this method.
        detailsLayout.setVisibility((appData.primary) ? View.VISIBLE : View.GONE);
        detailsLayout.setOrientation(LinearLayout.VERTICAL);
        detailsLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        cardContent.addView(detailsLayout);


        TextView addrTitle = new TextView(this);
        addrTitle.setText("آدرس");
        addrTitle.setTypeface(nastaliq);

        detailsLayout.addView(addrTitle);

        addressInput = new EditText(this);

        if (appData.hasSubtitle())
            addressInput.setText(appData.subtitle);

        addressInput.setTypeface(nastaliq);

        addressInput.setHint("آدرس");

        detailsLayout.addView(addressInput);

        TextView codeTitle = new TextView(this);
        codeTitle.setText("کد پستی");
        codeTitle.setTypeface(nastaliq);

        detailsLayout.addView(codeTitle);

        codeInput = new EditText(this);

        codeInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        if (appData.hasComment())
            codeInput.setText(appData.comment);
        codeInput.setTypeface(nastaliq);

        codeInput.setHint("کد پستی");

        detailsLayout.addView(codeInput);

        // This runs after the listener is attached and after every input exists. A true primary
        // value therefore moves the switch off its unchecked default and reaches
        // AboutEditCheckListener with all fields already in place.
        officeSwitch.setChecked(appData.primary);

        contentLayout.addView(dataCard);

    }

    /**
     * Builds the phone card; its input shows labels[0] when appData has at least one label, the
     * same slot submitForm writes the number to.
     */
    private void addPhoneCard() {

        CardView contactCard = new CardView(this);
        contactCard.setRadius(dpToPx(10));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            contactCard.setElevation(dpToPx(5));
        contactCard.setContentPadding((int) dpToPx(10), (int) dpToPx(10), (int) dpToPx(10), (int) dpToPx(10));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        params.setMargins((int) dpToPx(10), (int) dpToPx(10), (int) dpToPx(10), (int) dpToPx(10));

        contactCard.setLayoutParams(params);

        LinearLayout cardContent = new LinearLayout(this);

        cardContent.setOrientation(LinearLayout.VERTICAL);


        cardContent.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));


        contactCard.addView(cardContent);


        TextView contactTitleView = new TextView(this);
        contactTitleView.setText("شماره تلفن");
        contactTitleView.setTypeface(nastaliq, Typeface.BOLD);

        cardContent.addView(contactTitleView);

        phoneInput = new EditText(this);
        phoneInput.setInputType(InputType.TYPE_CLASS_PHONE);
        if (appData.labels != null && appData.labels.length > 0)
            phoneInput.setText(appData.labels[0]);
        phoneInput.setTypeface(nastaliq);

        phoneInput.setHint("شماره تماس");

        cardContent.addView(phoneInput);
        contentLayout.addView(contactCard);

    }

    @Override
    public void onSessionLost(Request request, Request.RequestError reqError, Object requestObject) {

        runOnUiThread(new AboutEditErrorRunnable(this));
    }

    /**
     * The details are stored before the refresh is posted, so the posted task sees the new
     * appData.
     */
    @Override
    public void onDetailsReceived(Request request, TrackInfo appInfo) {

        this.appData = appInfo;
        runOnUiThread(new AboutEditRefreshRunnable(this));
    }

    /**
     * A container with a body supplies ownerInfo and triggers the details request for the same
     * appId; a null body posts AboutEditFinishTask instead.
     */
    @Override
    public void onSessionReady(Request request, ContainerFile container, boolean done) {
        if (container.body != null) {
            this.ownerInfo = container.body.payload;
            updater.messageSender.requestDetails(appId, null, null, this);
            runOnUiThread(new AboutTitleUpdater(this));
        } else {
            runOnUiThread(new AboutEditFinishTask(this));
        }
    }

    /**
     * Any state other than SignedIn posts AboutEditCallbackTask with the ip. Every SignedIn report
     * starts the request chain again by asking for a session for appId.
     */
    @Override
    public void onStatusChanged(String ip, Updater.ServiceState state, int connectingCount) {
        if (state != Updater.ServiceState.SignedIn) {
            runOnUiThread(new AboutEditCallbackTask(this, ip));

        } else {
            updater.messageSender.requestSession(appId, null, null, this);
            runOnUiThread(new AboutEditEmptyCallbackTask(this));
        }
    }

    /**
     * Converts dp to pixels using the screen density: at density 2.0, dpToPx(10) returns 20.0f,
     * and at 1.5 it returns 15.0f.
     */
    public float dpToPx(int i) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, i, getResources().getDisplayMetrics());
    }

    /**
     * The result is set before the close task is posted, so it is already in place when that task
     * runs.
     */
    @Override
    public void onRequestDone(Request requestObject) {
        setResult(RESULT_OK);
        runOnUiThread(new AboutEditCloseRunnable(this));

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getLongExtra returns the default 0 when the extra is absent, so a missing id finishes
        // the activity before any binding happens.
        appId = getIntent().getLongExtra("appId", 0);
        if (appId == 0) {
            finish();
            return;
        }
        serviceConnection = new AboutEditServiceConnection(this);

        Intent service = new Intent(this, Updater.class);

        updater = null;
        // Binding delivers the connection callbacks. startService also starts the service, so it
        // keeps running after this activity unbinds, until it is stopped.
        bindService(service, serviceConnection, Context.BIND_AUTO_CREATE);

        startService(service);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        }
        setTitle("ویرایش درباره برنامه");


        // Forces right-to-left layout on API 17 and later, where this call exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds the save action with id 389, the id that onOptionsItemSelected matches to call
        // submitForm; SHOW_AS_ACTION_ALWAYS keeps it in the action bar.
        menu.add(Menu.NONE, 389, 10, "ثبت").setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }


    /**
     * The null checks cover the early finish in onCreate and an updater that is still null.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (updater != null)
            updater.removeStatusListener(this);
        if (serviceConnection != null) {
            unbindService(serviceConnection);
        }

    }

    /**
     * Both handled cases still reach the superclass call, whose return value is passed on.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case 389:
                submitForm();
                break;
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDetailsError(Request request, Request.RequestError reqError, Object associated) {
        runOnUiThread(new AboutEditErrorTask(this));
    }

    @Override
    public void onRequestFailed(Request request, Request.RequestError reqError, Object associated) {
        runOnUiThread(new AboutEditSaveFailToast(this));
    }
}
