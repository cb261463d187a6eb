/*
 * Activity screen where the user types a name and creates a new app through the Updater service.
 * onCreate builds the layout, then binds and starts the service. The button's onClick checks the
 * name and the service state before calling createApp, and the reply comes back through
 * onAppCreated or onAppFailed, each of which posts a task to the main thread. onStatusChanged
 * posts either a status update or a clearing task, depending on whether the service is signed in.
 */
package com.valrivex.ui.page;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valrivex.Service.Request;
import com.valrivex.Service.Updater;

import app.chunk.ChunkParser2;
import app.chunk.RpcClient.OnAppCreateListener;

public class AppCreate extends AppCompatActivity implements Updater.StatusListener, View.OnClickListener, OnAppCreateListener {
    EditText nameInput;
    Button createButton;
    protected ServiceConnection serviceConnection = null;

    /**
     * Reset to null in onCreate before binding; onClick and onDestroy check it for null before
     * use.
     */
    public Updater updater = null;

    /**
     * Picks the task from the parsed reply in a fixed order. A markerChunk selects the
     * limit-reached task even when a timestamp is present; otherwise a missing timestampChunk
     * means failure. Only a reply with a timestampChunk and no markerChunk reaches
     * AppCreateSuccessTask, which receives the parser.
     */
    @Override
    public void onAppCreated(Request request, ChunkParser2 parser) {

        runOnUiThread(parser.markerChunk != null ? new AppCreateLimitReached(this)
                : parser.timestampChunk == null ? new AppCreateFailToast(this)
                : new AppCreateSuccessTask(this, parser));

    }

    /**
     * Any state except SignedIn posts AppCreateStatusUpdater with the ip; SignedIn posts
     * AppCreateStatusClearer.
     */
    @Override
    public void onStatusChanged(String ip, Updater.ServiceState state, int connectingCount) {
        if (state != Updater.ServiceState.SignedIn) {
            runOnUiThread(new AppCreateStatusUpdater(this, ip));
        } else {
            runOnUiThread(new AppCreateStatusClearer(this));
        }
    }


    @Override
    public void onAppFailed(Request request, Request.RequestError reqError, Object associated) {
        runOnUiThread(new AppCreateErrorToast(this));
    }

    /**
     * Converts dp to pixels using the screen density: at density 3.0, dpToPx(20) returns 60.0f.
     * Callers cast the result to int, which drops any fraction.
     */
    public float dpToPx(int i) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, i, getResources().getDisplayMetrics());
    }

    /**
     * The checks run in order, and each one shows a toast and returns: first a blank name, then a
     * null updater, then a service that is not signed in. Only the blank check trims. The name
     * goes to createApp as typed, so "  Shop " is sent with its spaces.
     */
    @Override
    public void onClick(View view) {
        String appName = nameInput.getText().toString();
        if (appName.trim().equals("")) {
            Toast.makeText(this, "نام دلخوا را وارد کنید.", Toast.LENGTH_SHORT).show();
            return;
        }
        if (updater == null) {
            Toast.makeText(this, "اتصال سرویس برقرار نیست", Toast.LENGTH_LONG).show();
            return;
        }
        if (!updater.isSignedIn()) {
            Toast.makeText(this, "ارتباط با سرور برقرار نیست", Toast.LENGTH_LONG).show();
            return;
        }
        updater.messageSender.createApp(appName, null, null, this);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout mainLayout = new LinearLayout(this);
        mainLayout.setOrientation(LinearLayout.VERTICAL);
        mainLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // The form area and the info area each get height 0 and weight 1, so they split
        // mainLayout's height equally.
        LinearLayout formLayout = new LinearLayout(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
        params.weight = 1.0f;
        formLayout.setLayoutParams(params);
        mainLayout.addView(formLayout);

        RelativeLayout relativeLayout = new RelativeLayout(this);
        formLayout.addView(relativeLayout);
        relativeLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));


        RelativeLayout centerLayout = new RelativeLayout(this);

        centerLayout.setPadding((int) dpToPx(20), (int) dpToPx(20), (int) dpToPx(20), (int) dpToPx(20));
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // CENTER_VERTICAL places the padded name form in the vertical middle of the top half.
        params1.addRule(RelativeLayout.CENTER_VERTICAL);
        centerLayout.setLayoutParams(params1);

        relativeLayout.addView(centerLayout);

        LinearLayout centerContainer = new LinearLayout(this);
        centerContainer.setOrientation(LinearLayout.VERTICAL);
        centerLayout.addView(centerContainer);
        centerContainer.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        Typeface nastaliq = Typeface.createFromAsset(getAssets(), "fonts/IRANSansWeb.ttf");
        TextView nameTitle = new TextView(this);
        nameTitle.setText("نام برنامه را وارد کنید");
        nameTitle.setTypeface(nastaliq);
        centerContainer.addView(nameTitle);

        nameInput = new EditText(this);
        nameInput.setTypeface(nastaliq);
        nameInput.setHint("نام برنامه");
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        nameInput.setLayoutParams(layoutParams);
        centerContainer.addView(nameInput);


        createButton = new Button(this);
        createButton.setText("ایجاد شود");
        createButton.setTypeface(nastaliq);
        createButton.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        centerContainer.addView(createButton);
        createButton.setOnClickListener(this);


        LinearLayout infoLayout = new LinearLayout(this);
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
        params2.weight = 1.0f;
        infoLayout.setLayoutParams(params2);
        CardView helpCard = new CardView(this);
        infoLayout.addView(helpCard);
        helpCard.setRadius((int) dpToPx(10));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            helpCard.setElevation(dpToPx(10));

        helpCard.setContentPadding((int) dpToPx(20), (int) dpToPx(20), (int) dpToPx(20), (int) dpToPx(20));
        // The help card fills the lower half, minus its 20dp margins.
        LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        params3.setMargins((int) dpToPx(20), (int) dpToPx(20), (int) dpToPx(20), (int) dpToPx(20));

        helpCard.setLayoutParams(params3);

        LinearLayout helpCardLayout = new LinearLayout(this);
        helpCardLayout.setOrientation(LinearLayout.VERTICAL);

        helpCard.addView(helpCardLayout);

        TextView helpTitle = new TextView(this);
        helpTitle.setText("برنامه چیست؟");
        helpTitle.setTypeface(nastaliq, Typeface.BOLD);
        helpCardLayout.addView(helpTitle);

        TextView helpContent1 = new TextView(this);
        helpContent1.setTypeface(nastaliq);
        helpCardLayout.addView(helpContent1);
        helpContent1.setText("یک برنامه شامل قابلیت های مختلف از جمله فروشگاه، سیستم نوبت دهی، کانال و گروه است.");

        TextView helpContent2 = new TextView(this);
        helpContent2.setTypeface(nastaliq);
        helpCardLayout.addView(helpContent2);
        helpContent2.setText("با ایجاد برنامه می توانید، برای خود یک برنامه موبایل، یک وب سایت و ... داشته باشید یا کاربران می توانند از بخش کاوش به اعضای برنامه شما بپیوندند.");

        mainLayout.addView(infoLayout);
        setContentView(mainLayout);


        // updater is cleared just before binding, so a click that comes before it is set gets the
        // no-connection toast.
        serviceConnection = new AppCreateConnection(this);

        Intent service = new Intent(this, Updater.class);

        updater = null;
        bindService(service, serviceConnection, Context.BIND_AUTO_CREATE);

        startService(service);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        }
        setTitle("ایجاد برنامه");


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);


    }

    /**
     * Removes this activity as a status listener when updater is set, then unbinds; onCreate here
     * always assigns serviceConnection.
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
     * Home finishes the activity and returns false without calling the superclass; all other items
     * go to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return false;
            default:
                return super.onOptionsItemSelected(item);
        }

    }
}
