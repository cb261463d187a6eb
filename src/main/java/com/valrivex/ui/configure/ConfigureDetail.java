/*
 * Shows one app's ID and name, a limits card and a delete button, all built in code once a session
 * for that app arrives. onCreate reads the "appId" extra, finishes when it is absent, and
 * otherwise binds to and starts the Updater service. When onStatusChanged reports SignedIn, it
 * requests the session with this activity as callback. onSessionReady stores the payload in
 * appInfo and posts a reload to the UI thread. Rename and delete results come back through the
 * RpcClient callbacks, and a successful rename requests the session again so the new title arrives
 * through the same path. The builder methods share container and typeface and must run in the
 * order buildDetailView sets.
 */
package com.valrivex.ui.configure;

import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.chunk.ContainerFile;
import app.chunk.RpcClient;
import app.chunk.Track;
import com.valrivex.Service.Request;
import com.valrivex.Service.Updater;
import com.valrivex.app.R;

/**
 *
 * This class shows the details and limits of a single app
 *
 */

public class ConfigureDetail extends AppCompatActivity implements Updater.StatusListener, RpcClient.OnEditListener, RpcClient.DetailCallback, RpcClient.DeleteCallback {
    /**
     * Created in onCreate only after appId passes its check, so it stays null when the activity
     * finishes early; onDestroy unbinds only when it is non-null, which skips unbinding a
     * connection that was never bound.
     */
    protected ServiceConnection serviceConnection;
    /**
     * Cleared in onCreate and not assigned anywhere in this class; onDestroy guards against null,
     * but onStatusChanged and onRenameSuccess dereference it directly, so they depend on it having
     * been set before those callbacks fire.
     */
    public Updater updater;
    public long appId;
    /**
     * Replaced on every onDetailLoaded; buildDetailView reads title from it, so it
     * must be set before a build runs.
     */
    public Track appInfo;

    /**
     * Loaded near the start of buildDetailView and then read by buildLimitsCard, so
     * buildLimitsCard must only run after that load has happened in the same build.
     */
    private android.graphics.Typeface typeface;

    /**
     * Recreated on every build as the vertical root inside the scroll view; buildLimitsCard and
     * the delete button append to it, so both rely on the instance from the current build.
     */
    LinearLayout container;

    /**
     * Each call builds an entirely new view tree and hands it to setContentView, so a repeated
     * build replaces the old screen instead of updating it. The order of addView calls fixes the
     * screen order: info card, then limits card, then delete button.
     */
    final void buildDetailView() {
        //Build the temporary view
        android.support.v4.widget.NestedScrollView mainView = new android.support.v4.widget.NestedScrollView(this);
        {//Prepare mainView
            container = new LinearLayout(this);
            mainView.setLayoutParams(new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT));
            container.setOrientation(LinearLayout.VERTICAL);
            container.setLayoutParams(new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT));

            //Place container in the scroll view
            mainView.addView(container);
        }

        {//buildDetailView contents and append to container
            // One holder reused for each horizontal row; each row is added to tempView before tmp
            // is reassigned, so no row is lost.
            LinearLayout tmp;

            //Create the new cardView and configure it
            CardView cardView=new CardView(this);
            {
                LinearLayout.LayoutParams parameters=new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
                cardView.setLayoutParams(parameters);
                parameters.setMargins((int)dpToPx(10), (int)dpToPx(10), (int)dpToPx(10), (int)dpToPx(10));
                // Every dpToPx result is truncated to whole pixels by the int cast; with density
                // 1.5, for example, 10 dp becomes 15.0f and then 15 px.
                cardView.setContentPadding((int)dpToPx(10), (int)dpToPx(10), (int)dpToPx(10), (int)dpToPx(10));
                cardView.setRadius(dpToPx(10));
            }

            //Create the new linear layout which fill card's contents
            LinearLayout tempView=new LinearLayout(this);
            {
                tempView.setOrientation(LinearLayout.VERTICAL);
                cardView.addView(tempView);
            }

            //Set up consistent typeface
            typeface= Typeface.createFromAsset(getAssets(),  "fonts/IRANSansWeb.ttf");

            {//Add ID row to tempView
                tmp = new LinearLayout(this);
                tmp.setOrientation(LinearLayout.HORIZONTAL);
                TextView tv = new TextView(this);
                // The full long app ID is shown, so 2147483648 shows as 2147483648.
                tv.setText("شناسه برنامه: "+Long.valueOf(this.appId).toString());
                tv.setTypeface(typeface);
                tmp.addView(tv);
                tempView.addView(tmp);
            }

            {//Add app name row to tempView
                tmp = new LinearLayout(this);
                tmp.setOrientation(LinearLayout.HORIZONTAL);

                TextView tv = new TextView(this);
                // Dereferences appInfo with no null check, so a build that runs before
                // onSessionReady has stored a payload throws here.
                tv.setText("نام برنامه: " + this.appInfo.title);
                tv.setTypeface(typeface, android.graphics.Typeface.BOLD);
                tmp.addView(tv);

                {//add rename TextView to the name row
                    TextView tv2 = new TextView(this);
                    LinearLayout.LayoutParams tv2p = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
                    tv2p.setMargins((int)dpToPx(10), 0, (int)dpToPx(10), 0);
                    tv2.setTextColor(Color.BLUE);

                    tv2.setClickable(true);
                    tv2.setLayoutParams(tv2p);
                    tv2.setText("ویرایش");
                    // The edit link receives this activity, so the listener can reach appId and
                    // updater.
                    tv2.setOnClickListener(new ShowRenameDialogListener(this));
                    tmp.addView(tv2);
                }
                tempView.addView(tmp);
            }

            // Adding the info card before buildLimitsCard runs places it above the limits card.
            container.addView(cardView);// add cardView to container (mainLayout)

            {
                buildLimitsCard();
            }

        }
        {//Set the scroll view as content view
            Button btn;

            //The delete button goes below the limits card
            btn = new Button(this);
            btn.setText("حذف برنامه");
            // The delete button is added after buildLimitsCard, so it comes last in the vertical
            // container.
            btn.setOnClickListener(new DeleteAppClickListener(this));
            container.addView(btn);

            //Now set the content view to the scroll view
            setContentView(mainView);

            // getSupportActionBar returns null when the theme has no action bar, hence the guard
            // before each use.
            if (getSupportActionBar() != null) {
                getSupportActionBar().setHomeButtonEnabled(true);
                getSupportActionBar().setDisplayShowHomeEnabled(true);
            }

            //Set RTL for android API >=17
            if (Build.VERSION.SDK_INT >= 17) {
                // setLayoutDirection exists only from API 17; on older devices the layout keeps
                // its default direction.
                getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            }
        }

    }

    /**
     * Builds a clickable card and appends it to container, so it needs container and typeface from
     * the current buildDetailView. The maximum product count (10) and the order-management status
     * are fixed in the code, not read from appInfo.
     */
    private void buildLimitsCard(){
        CardView limitCard = new CardView(this);
        limitCard.setClickable(true);
        limitCard.setOnClickListener(new OpenPackageClickListener(this));
        LinearLayout.LayoutParams cardViewLayoutParams=new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        cardViewLayoutParams.setMargins((int)dpToPx(5), (int)dpToPx(5), (int)dpToPx(5), (int)dpToPx(5));
        limitCard.setRadius(dpToPx(5));
        limitCard.setPadding((int)dpToPx(5), (int)dpToPx(5), (int)dpToPx(5), (int)dpToPx(5));
        limitCard.setContentPadding((int)dpToPx(15), (int)dpToPx(10), (int)dpToPx(15), (int)dpToPx(15));
        // setElevation is only available from API 21; older versions show the card without this
        // elevation.
        if (Build.VERSION.SDK_INT >= 21) {
            limitCard.setElevation(dpToPx(5));
        }
        limitCard.setLayoutParams(cardViewLayoutParams);

        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams columnLayout = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        content.setLayoutParams(columnLayout);

        //header
        LinearLayout header = new LinearLayout(this);
        LinearLayout.LayoutParams headerLayout = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        header.setLayoutParams(headerLayout);
        header.setOrientation(LinearLayout.HORIZONTAL);

        // Zero width with weight 1 lets the title take all spare width, which pushes the icon
        // group to the far end of the row.
        LinearLayout.LayoutParams textLayout = new LinearLayout.LayoutParams(0, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        textLayout.weight = 1;
        TextView titlePackage = new TextView(this);
        titlePackage.setText("محدودیت های برنامه");
        titlePackage.setLayoutParams(textLayout);
        titlePackage.setTypeface(typeface, android.graphics.Typeface.BOLD);
        header.addView(titlePackage);



        LinearLayout headerSmall = new  LinearLayout(this);
        headerSmall.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams headerSmallLayout = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        // Weight 0 keeps the icon group at its wrapped size, so it never competes with the title
        // for spare width.
        headerSmallLayout.weight = 0;
        headerSmallLayout.gravity = Gravity.CENTER_VERTICAL;
        headerSmall.setLayoutParams(headerSmallLayout);

        ImageView helpIcon = new ImageView(this);
        LinearLayout.LayoutParams helpIconLayout = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        helpIconLayout.setMargins((int)dpToPx(10), 0, (int)dpToPx(10), 0);
        helpIcon.setLayoutParams(helpIconLayout);
        helpIcon.setImageResource(R.drawable.help_circle_outline);

        headerSmall.addView(helpIcon);

        ImageView backArrow = new ImageView(this);
        LinearLayout.LayoutParams backArrowLayout = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        backArrow.setLayoutParams(backArrowLayout);
        backArrow.setImageResource(R.drawable.ic_chevron_left);

        headerSmall.addView(backArrow);

        header.addView(headerSmall);

        content.addView(header);

        // Giving the help icon its own click listener makes it consume its own taps, so tapping it
        // runs ShowLimitationsClickListener rather than the card's OpenPackageClickListener.
        helpIcon.setOnClickListener(new ShowLimitationsClickListener(this));

        LinearLayout limitation = new LinearLayout(this);
        limitation.setOrientation(LinearLayout.HORIZONTAL);
        TextView limitCountLabel = new TextView(this);
        limitCountLabel.setText("حداکثر تعداد محصولات: "+Integer.valueOf((int)10).toString());
        limitCountLabel.setTypeface(typeface);
        limitation.addView(limitCountLabel);
        content.addView(limitation);

        LinearLayout order = new LinearLayout(this);
        order.setOrientation(LinearLayout.HORIZONTAL);
        TextView orderStatusLabel = new TextView(this);
        orderStatusLabel.setText("انبارداری و مدیریت سفارشات: "+ "غیرفعال");
        orderStatusLabel.setTypeface(typeface);
        order.addView(orderStatusLabel);
        content.addView(order);

        limitCard.addView(content);

        container.addView(limitCard);


    }


    @Override
    public void onSessionLost(Request request, Request.RequestError errorKey, Object errorData) {
        // Callbacks may arrive on a service thread, so view work is posted with runOnUiThread; if
        // the caller is already on the main thread, the task runs at once.
        runOnUiThread(new DetailFinishTask(this));
    }
    /**
     * isAddTrack is ignored. appInfo is assigned before the reload is posted, so the posted task
     * sees the new payload.
     */
    @Override
    public void onSessionReady(Request request, ContainerFile containerFile, boolean isAddTrack) {
        //Set info
        appInfo = containerFile.body.payload;

        //Refill items
        runOnUiThread(new DetailReloadTask(this));
    }

    /**
     * Every status other than SignedIn is shown as text, and SignedIn clears it. Each SignedIn
     * report also sends a new session request, so repeated sign-ins reload the details each time.
     */
    @Override
    public void onStatusChanged(String stringStatus, Updater.ServiceState status, int errorState) {
        //Notify Status
        if(status != Updater.ServiceState.SignedIn)//Use TextView for showing message
            runOnUiThread(new NotifyStringTask(this, stringStatus));
        else //Clean up old message
            runOnUiThread(new NotifyEmptyStringTask(this));

        if(status == Updater.ServiceState.SignedIn)
            this.updater.messageSender.requestSession(this.appId, null, null, this);
    }

    /**
     * Converts density-independent pixels using the current display metrics; for example, at
     * density 2.0, dpToPx(5) returns 10.0f.
     */
    public float dpToPx(int dp) {
        return TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    @Override
    public void onDeleteError(Request request, Request.RequestError errorKey, Object errorData) {
        // Delete failures only post a UI-thread runnable; no state in this class changes.
        runOnUiThread(new DetailDeleteErrorRunnable(this));
    }

    @Override
    public void onRenameError(Request rq, Request.RequestError errorKey, Object errorData) {
        // Rename failures leave appInfo untouched, so the shown name stays as it was.
        runOnUiThread(new RenameErrorRunnable(this));
    }

    @Override
    protected void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //Fetch appid extra from caller intent
        this.appId = getIntent().getLongExtra("appId", 0);

        //This activity must have appId, if not, then cancel activity
        if(this.appId == 0){
            finish();
            return;
        }

        //Update service connection object
        this.serviceConnection = new DetailServiceConnection(this);

        //Create a new intent
        Intent updaterService = new Intent(this, Updater.class);
        this.updater = null;

        //Bind to service if available , or create new Service
        this.bindService(updaterService, this.serviceConnection, android.content.Context.BIND_AUTO_CREATE);

        //start service
        this.startService(updaterService);

        if(getSupportActionBar() != null){
            //Set title
            getSupportActionBar().setTitle("جزئیات برنامه");
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
    }


    @Override
    public void onDestroy(){
        // The status listener is removed before unbinding, so later status changes no longer call
        // into this destroyed activity.
        super.onDestroy();

        //Call update start event
        if(this.updater != null)
            this.updater.removeStatusListener(this);


        //unbind service
        if(this.serviceConnection != null)
            this.unbindService(this.serviceConnection);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        //When home is clicked, go to parent activity
        switch (item.getItemId()) {
            case android.R.id.home:
                // Home finishes the activity, but the item still reaches super, whose result is
                // returned.
                this.finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDeleteSuccess(Request request) {
        // Success is handled on the UI thread by the posted runnable; this method changes no state
        // itself.
        runOnUiThread(new DetailFinishRunnable(this));
    }

    @Override
    public void onRenameSuccess(Request request) {
        runOnUiThread(new RenameSuccessRunnable(this));
        // Re-requests the session right after posting the success runnable, so onSessionReady
        // delivers the renamed title and the screen is rebuilt with it.
        this.updater.messageSender.requestSession(this.appId, null, null, this);
    }
}
