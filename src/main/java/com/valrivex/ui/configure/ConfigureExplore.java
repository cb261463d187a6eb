/*
 * Lists an app's explore rows as cards, one per ItemRecord, and lets the user pick a place or a
 * group for each row. Like the detail screen, onCreate reads "appId", binds to and starts Updater,
 * and onStatusChanged requests the explore items once signed in. onItemsLoaded stores the array in
 * groups and posts a rebuild. Picker activities return through onActivityResult: request code 892
 * carries placeId and appExploreId, and 895 carries appExploreId and groupId. Each result is
 * combined with the row's stored values and sent with saveExploreItem, and onItemsChanged then
 * reloads the list. groups and updater must both be set before a result can be saved.
 */
package com.valrivex.ui.configure;

import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Typeface;
import android.icu.text.SimpleDateFormat;
import android.icu.util.ULocale;
import android.os.Build;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.Date;

import app.chunk.ItemRecord;
import app.chunk.RpcClient;
import com.valrivex.Service.Request;
import com.valrivex.Service.Updater;

/**
 *
 * This class lets the user configure the app's rows in the explore section
 *
 */

public class ConfigureExplore extends AppCompatActivity implements Updater.StatusListener, RpcClient.DataCallback, RpcClient.ExploreSaveCallback {
    protected ServiceConnection serviceConnection;
    public Updater updater;
    public long appId;
    /**
     * Null until the first onItemsLoaded; buildExploreView iterates it directly, and
     * onActivityResult returns early while it is null.
     */
    private ItemRecord[] groups;

    /**
     * Rebuilds the whole screen from groups on each call and replaces the content view; an empty
     * array yields only the "add row" button.
     */
    final void buildExploreView(){
        ScrollView mainScreen=new ScrollView(this);
        mainScreen.setLayoutParams(new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT));

        Typeface typeface= Typeface.createFromAsset(getAssets(),  "fonts/IRANSansWeb.ttf");

        LinearLayout mainLayout = new LinearLayout(this);
        mainLayout.setOrientation(LinearLayout.VERTICAL);
        mainScreen.addView(mainLayout);

        Button b = new Button(this);
        b.setText("افزودن ردیف جدید");
        mainLayout.addView(b);

        b.setOnClickListener(new ExploreIncompleteClickListener(this));

        // Each record gives one card: a place row, a group row, an enabled row, an expiry row only
        // when set, a status row, and optionally a clear link.
        for (ItemRecord item : groups) {
            CardView cardView = new CardView(this);
            LinearLayout.LayoutParams cardParams = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
            cardParams.setMargins((int) dpToPx(10), (int) dpToPx(10), (int) dpToPx(10), (int) dpToPx(10));
            cardView.setLayoutParams(cardParams);
            cardView.setContentPadding((int) dpToPx(5), (int) dpToPx(5), (int) dpToPx(5), (int) dpToPx(5));
            cardView.setRadius(dpToPx(5));
            mainLayout.addView(cardView);

            LinearLayout subLayout = new LinearLayout(this);
            subLayout.setOrientation(LinearLayout.VERTICAL);
            cardView.addView(subLayout);

            LinearLayout subLayout2 = new LinearLayout(this); //limE
            subLayout2.setOrientation(LinearLayout.HORIZONTAL);
            TextView limE = new TextView(this);
            limE.setText("محدوده ");
            limE.setTypeface(typeface, Typeface.BOLD);
            subLayout2.addView(limE);
            LinearLayout.LayoutParams lp_limE = new LinearLayout.LayoutParams(0, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
            lp_limE.weight = 1;
            limE.setLayoutParams(lp_limE);


            TextView limEText = new TextView(this);
            if(item.hasSection())
                limEText.setText(item.section.name);
            else
                limEText.setText("تعیین نشده");
            limEText.setTypeface(typeface);
            // The row's code is stored as the view's tag, so each tapped view carries the identity
            // of its own row.
            limEText.setTag(item.code);
            subLayout2.addView(limEText);

            limEText.setOnClickListener(new PlaceFinderClickListener(this));

            subLayout.addView(subLayout2);

            LinearLayout subLayout3 = new LinearLayout(this); //limR
            subLayout3.setOrientation(LinearLayout.HORIZONTAL);
            TextView limR = new TextView(this);
            limR.setText("گروه ");
            limR.setTypeface(typeface, Typeface.BOLD);
            subLayout3.addView(limR);
            LinearLayout.LayoutParams lp_limR = new LinearLayout.LayoutParams(0, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
            lp_limR.weight = 1;
            limR.setLayoutParams(lp_limR);

            TextView limRText = new TextView(this);
            String temp_string="";
            // Builds the group text as title plus a space, then the note; title "A" with note "B"
            // gives "A B", title only gives "A " with a trailing space, and neither gives "",
            // which shows the placeholder.
            if(item.hasTitle())
                temp_string += item.title+" ";

            if(item.hasNote())
                temp_string += item.note;

            if(!temp_string.isEmpty())
                limRText.setText(temp_string);
            else
                limRText.setText("تعیین نشده");

            limRText.setTypeface(typeface);
            limRText.setTag(item.code);
            subLayout3.addView(limRText);

            limRText.setOnClickListener(new GroupFinderClickListener(this));

            subLayout.addView(subLayout3);

            LinearLayout enableLayout = new LinearLayout(this);
            enableLayout.setOrientation(LinearLayout.HORIZONTAL);

            TextView enable_text = new TextView(this);
            LinearLayout.LayoutParams enable_text_layout = new LinearLayout.LayoutParams(0, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
            enable_text_layout.weight = 1;
            enable_text.setLayoutParams(enable_text_layout);
            enable_text.setText("رایگان");
            enableLayout.addView(enable_text);
            enable_text.setTypeface(typeface);

            TextView yesOrNo = new TextView(this);
            yesOrNo.setTypeface(typeface);
            yesOrNo.setText(item.enabled?"بله":"خیر");
            enableLayout.addView(yesOrNo);
            subLayout.addView(enableLayout);

            // The expiry row appears only for a positive offset; zero or negative offsets leave it
            // out.
            if(item.offset>0) {
                LinearLayout validityLayout = new LinearLayout(this);
                validityLayout.setOrientation(LinearLayout.HORIZONTAL);

                TextView valid_text = new TextView(this);
                LinearLayout.LayoutParams valid_layout = new LinearLayout.LayoutParams(0, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
                valid_layout.weight = 1;
                valid_text.setLayoutParams(valid_layout);
                valid_text.setText("زمان انقضا");
                valid_text.setTypeface(typeface);
                validityLayout.addView(valid_text);

                TextView justTime = new TextView(this);
                // The "calendar=persian" keyword makes ICU format the date in the Persian calendar
                // with Persian month names.
                SimpleDateFormat format = new SimpleDateFormat("d MMMM y HH:mm", new ULocale("fa_IR@calendar=persian"));
                // offset is widened to long before multiplying, because seconds times 1000
                // overflow int; for example, 2,000,000,000 × 1000 = 2,000,000,000,000, which fits
                // only in a long.
                justTime.setText(format.format(new Date(((long) item.offset) * 1000)));
                justTime.setTypeface(typeface);
                validityLayout.addView(justTime);
                subLayout.addView(validityLayout);
            }

            LinearLayout statusLayout = new LinearLayout(this);
            statusLayout.setOrientation(LinearLayout.HORIZONTAL);

            TextView status_text = new TextView(this);
            status_text.setText("وضعیت");
            status_text.setTypeface(typeface);
            LinearLayout.LayoutParams status_layout = new LinearLayout.LayoutParams(0, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
            status_layout.weight = 1;
            status_text.setLayoutParams(status_layout);
            statusLayout.addView(status_text);

            TextView status = new TextView(this);
            // A row counts as active only when limit is non-zero and section is set; either one
            // missing marks it incomplete.
            status.setText(item.limit == 0 || item.section == null ? "تکمیل نشده" : "فعال");
            status.setTypeface(typeface);
            statusLayout.addView(status);
            subLayout.addView(statusLayout);

            // The clear link appears when either value is set. So a row with limit 5 and no
            // section shows "incomplete" and still offers clearing.
            if (item.limit != 0 || item.section != null) {
                TextView btn1 = new TextView(this);
                btn1.setText("پاک کردن اطلاعات");
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.gravity = Gravity.CENTER;
                btn1.setLayoutParams(layoutParams);
                btn1.setTypeface(typeface);
                btn1.setClickable(true);
                btn1.setTag(item.code);
                btn1.setOnClickListener(new ExploreTagClickListener(this));
                subLayout.addView(btn1);
            }
        }

        // The new scroll view replaces whatever content was shown before, including a previous
        // build.
        setContentView(mainScreen);
    }

    @Override
    public void onItemsLoaded(Request request, app.chunk.ItemTable items) {
        // groups is assigned before the rebuild is posted, so the posted task sees the new array.
        this.groups = items.items;
        runOnUiThread(new ExploreReloadTask(this));
    }

    @Override
    public void onItemsChanged(Request request) {
        // A save reported as done triggers a full reload of the rows, which then arrives through
        // onItemsLoaded.
        this.updater.messageSender.requestExploreItems(this.appId, null, null,  this);
    }

    @Override
    public void onLoadError(Request request, Request.RequestError errorKey, Object errorData) {
        runOnUiThread(new ExploreLoadErrorTask(this));
    }
    @Override
    public void onRegisterError(Request request, Request.RequestError errorKey, Object errorData) {
        runOnUiThread(new ExploreRegisterErrorToast(this));
    }

    @Override
    public void onStatusChanged(String stringStatus, Updater.ServiceState status, int errorState) {
        // Each SignedIn report requests the rows again, so re-signing in refreshes the list.
        if(status == Updater.ServiceState.SignedIn)
            this.updater.messageSender.requestExploreItems(this.appId, null, null,  this);

        //Notify Status
        if(status != Updater.ServiceState.SignedIn)
            runOnUiThread(new ExploreCallbackTask(this, stringStatus));
        else //Clean up old message
            runOnUiThread(new ExploreClearTask(this));
    }

    public float dpToPx(int dp) {
        return TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both branches drop results that lack either extra, since a missing extra reads as 0.
        if(this.groups == null || this.updater == null)
            return;
        // Place-picker result. A missing extra reads as 0 and aborts the save.
        if(requestCode == 892 && resultCode == RESULT_OK && data != null){
            int selectedPlace = data.getIntExtra("placeId", 0);
            int selectedAppExploreId = data.getIntExtra("appExploreId", 0);
            if(selectedPlace == 0 || selectedAppExploreId == 0)
                return;
            Request rq = new Request();
            int groupId= 0;
            // Slot 0 of the request carries the row code alongside the save call.
            rq.setSlot(0, selectedAppExploreId);
            for(ItemRecord iRecord : this.groups)
                if(iRecord.code == selectedAppExploreId) {
                    // Reuses the row's current limit as the group id, so picking a place keeps the
                    // group; if no row matches the code, group 0 is sent.
                    groupId = iRecord.limit;
                    break;
                }
            this.updater.messageSender.saveExploreItem(this.appId, selectedAppExploreId, selectedPlace, groupId,  null, rq, this);
        }else if (requestCode == 895 && resultCode == RESULT_OK && data != null) {
            //GroupPicker result
            int selectedExploreId = data.getIntExtra("appExploreId", 0);
            int selectedGroupId = data.getIntExtra("groupId", 0);

            if(selectedExploreId == 0 || selectedGroupId == 0)
                return;
            Request rq = new Request();
            int placeId = 0;
            rq.setSlot(0, selectedExploreId);
            for (ItemRecord itemRecord : this.groups) {
                if (itemRecord.code == selectedExploreId) {
                    //A row without a place keeps placeId 0
                    placeId = itemRecord.section != null ? itemRecord.section.version : 0;
                    break;
                }
            }
            // Sent with the row's existing place and the newly picked group; the reply arrives
            // through onItemsChanged or onRegisterError.
            this.updater.messageSender.saveExploreItem(this.appId, selectedExploreId, placeId, selectedGroupId, null, rq, this);

        }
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
        this.serviceConnection = new ExploreServiceConnection(this);

        //Create a new intent
        Intent updaterService = new Intent(this, Updater.class);
        this.updater = null;

        //Bind to service if available , or create new Service
        this.bindService(updaterService, this.serviceConnection, android.content.Context.BIND_AUTO_CREATE);

        //start service
        this.startService(updaterService);

        // setTitle also updates the support action bar title when one is present.
        this.setTitle("پیکربندی کاوش");

        //Set RTL for android API >=17
        if (Build.VERSION.SDK_INT >= 17) {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }

        if(getSupportActionBar() != null){
            getSupportActionBar().setHomeButtonEnabled(true);
            // Showing the up arrow makes taps on it arrive as android.R.id.home in
            // onOptionsItemSelected.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuItem mi;
        // Menu item id 43 must match the case in onOptionsItemSelected, which opens the rules
        // dialog.
        mi=menu.add(Menu.NONE, 43, 10, "قوانین");
        mi.setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return(true);
    }

    @Override
    public void onDestroy(){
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
            case 43:
                // The rules dialog has no buttons set, so it is dismissed by back or by touching
                // outside it.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("قوانین");
                String content = "برنامه های با عنوان نامناسب یا مغایر با گروه انتخاب شده، باعث مسدود شدن آن ردیف برای یک ماه در بخش کاوش می شود.\n" +
                        "اطلاعات ثبت شده توسط شما بدون تایید از سمت ما به صورت فوری در بخش کاوش نمایش داده می شود ولی در صورت گزارش کاربران یا مشاهده تخلف جدا از مسدود شدن آن ردیب برای یک ماه تعیین در ردیف های دیگر با تایید دستی انجام می شود";
                builder.setMessage(content);
                builder.show();
                break;
            case android.R.id.home:
                this.finish();
                break;
        }
        // Both handled items still fall through to super, whose result is returned.
        return super.onOptionsItemSelected(item);
    }
}
