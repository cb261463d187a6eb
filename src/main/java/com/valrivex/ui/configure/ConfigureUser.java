/*
 * An Android activity that lists the user types of one app, with a help panel and a dialog for
 * adding a new type. onCreate reads appId, finishing at once when it is 0, then binds to and
 * starts the Updater service through UserServiceConnection. loadData asks the updater for the
 * types. onReply stores the returned slots in userTypes and posts UserReloadTask to the UI thread,
 * or posts UserTypesErrorRunnable when nothing usable came back. initContent builds the whole
 * screen from userTypes. After a create, onIntReply refetches the list and posts OpenUserTableTask
 * with the returned int.
 */
package com.valrivex.ui.configure;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.chunk.RpcClient2;
import app.chunk.SlotList;
import app.chunk.TaggedRecord;
import com.valrivex.Service.Request;
import com.valrivex.Service.Updater;
import com.valrivex.ui.adapter.ItemAdapter;
import com.valrivex.ui.item.ListItemBuilder;
import com.valrivex.ui.page.BaseServiceActivity;
import com.valrivex.ui.page.TableEntries;

public class ConfigureUser extends BaseServiceActivity implements RpcClient2.IntCallback, ItemAdapter.ItemActionListener, RpcClient2.SlotListCallback {

    /**
     * Holds the add dialog most recently built in onOptionsItemSelected; each press of item 106
     * replaces it with a new one.
     */
    Dialog addDialog;
    /**
     * Null until the first successful onReply, and initContent dereferences it, so initContent
     * cannot run before a reply has arrived.
     */
    TaggedRecord[] userTypes;
    RecyclerView userTypeList;
    /**
     * Parallel to userTypes: entry i is built from userTypes[i] and is rebuilt on every
     * initContent call.
     */
    ListItemBuilder[] userTypeItems;
    CardView infoCard;
    CardView descriptionCard;
    /**
     * True only while both help cards are shown; initContent resets it to false because it
     * rebuilds the cards hidden.
     */
    boolean helpVisible;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent i = getIntent();

        // getLongExtra returns 0 when the extra is missing, so a missing appId finishes the
        // activity before any service is bound.
        appId = i.getLongExtra("appId", 0);
        if (appId == 0) {
            finish();
            return;
        }

        // setLayoutDirection exists only from API 17, so on older devices the window keeps its
        // default direction.
        int sdk = Build.VERSION.SDK_INT;
        if (sdk >= 17) {
            View rootView = getWindow().getDecorView();
            rootView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }

        // updater is cleared before binding so it stays null until the connection callback sets
        // it. startService also starts the service, so it keeps running after onDestroy unbinds.
        serviceConnection = new UserServiceConnection(this);
        Intent intent = new Intent(this, Updater.class);
        updater = null;
        bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        startService(intent);

        setTitle("نوع کاربران");
    }


    @Override
    public void initContent() {
        // Builds the view tree from scratch on each call and sets it as content at the end, so a
        // reload replaces the old list and hides the help cards again.
        LinearLayout base = new LinearLayout(this);
        base.setOrientation(LinearLayout.VERTICAL);
        base.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/IRANSansWeb.ttf");

        descriptionCard = new CardView(this);
        LinearLayout.LayoutParams childParam1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        descriptionCard.setLayoutParams(childParam1);
        // Margins are set after setLayoutParams, which still takes effect because the card holds
        // this same params object. dpToPixels(10) is cast to int for margins and padding, but
        // setRadius takes it as a float.
        childParam1.setMargins((int) dpToPixels(10), (int) dpToPixels(10), (int) dpToPixels(10), (int) dpToPixels(10));
        descriptionCard.setContentPadding((int) dpToPixels(10), (int) dpToPixels(10), (int) dpToPixels(10), (int) dpToPixels(10));

        descriptionCard.setRadius(dpToPixels(10));

        TextView infoView = new TextView(this);
        infoView.setTypeface(typeface);
        infoView.setText("نوع کاربر جدولی شامل یک نوع کاربر خاص است که برنامه شما به صورت خودکار به لیست برنامه های او اضافه می شود و ممکن است هر نوع دارای اطلاعات مجزایی باشند. تمامی نوع کاربران دارای خصوصیت نام و نام خانوادگی و شماره موبایل هستند. چند نمونه نوع کاربر به همراه خصوصیات آنها: دانش آموز ممکن است دارای ستون های بیماری خاص، استعداد خاص، ... دبیر ممکن است دارای ستون های مدرک تحصیلی، سابقه خدمت، ... ولی دانش آموز ممکن است دارای ستون شغل، شهر اشتغال ... باشد."+
                "یکی از مزیت های تعریف نوع کاربر، قابلیت تعیین صفحه اصلی مجزا برای آن نوع کاربران است.");
        descriptionCard.addView(infoView);
        base.addView(descriptionCard);



        infoCard = new CardView(this);
        LinearLayout.LayoutParams childParam2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        infoCard.setLayoutParams(childParam2);
        childParam2.setMargins((int) dpToPixels(10), (int) dpToPixels(10), (int) dpToPixels(10), (int) dpToPixels(10));
        infoCard.setContentPadding((int) dpToPixels(10), (int) dpToPixels(10), (int) dpToPixels(10), (int) dpToPixels(10));

        infoCard.setRadius(dpToPixels(10));

        infoView = new TextView(this);
        infoView.setTypeface(typeface);
        infoView.setText(" هزینه هر کاربر که در نوع خاص ثبت می شود به نوع نیاز شما بستگی دارد که توسط شما یا کاربر قابل پرداخت است.\n" +
                "این بخش برای کسب و کارهای خاص از جمله مراکز آموزشی در نظر گرفته شده است. در صورت تمایل به فعال سازی با ما تماس بگیرید.");

        infoCard.addView(infoView);
        base.addView(infoCard);

        // Both help cards start hidden, and helpVisible=false matches that, so the first press of
        // item 107 shows them.
        descriptionCard.setVisibility(View.GONE);
        infoCard.setVisibility(View.GONE);
        helpVisible = false;

        // userTypes must already be set here; onReply stores it before posting
        // UserReloadTask.
        if (userTypes.length == 0) {
            TextView t = new TextView(this);
            t.setText("هیچ نوع کاربری تعریف نشده است.");
            t.setTypeface(typeface);
            base.addView(t);

        } else {
            userTypeList = new RecyclerView(this);
            base.addView(userTypeList);

            // Each item stores the record's size in viewType and its label in title. onItemClick
            // later sends viewType as the tableId extra.
            userTypeItems = new ListItemBuilder[userTypes.length];
            int i = 0;
            for (TaggedRecord n : userTypes) {
                userTypeItems[i] = new ListItemBuilder(this);
                userTypeItems[i].viewType = n.size;
                userTypeItems[i].title = n.label;
                userTypeItems[i].menuEnabled = true;
                userTypeItems[i].addMenuEntry(8931, "حذف");
                i++;
            }

            ItemAdapter userTypeAdapter = new ItemAdapter(this, userTypeItems);

            userTypeList.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            userTypeList.setLayoutManager(new LinearLayoutManager(this));
            userTypeList.setAdapter(userTypeAdapter);
            // The listener routes taps to onItemClick below, which opens the tapped type's table.
            userTypeAdapter.setListener(this);
        }

        setContentView(base);
    }

    @Override
    public void loadData() {
        // Requires updater to be non-null, which means the service connection has already
        // completed. This activity is passed as the callback object.
        updater.requestSender.requestUserTypes(appId, null, null, this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // IDs 106 and 107 are the values onOptionsItemSelected branches on. Both items are always
        // shown in the action bar.
        menu.add(Menu.NONE, 106, 100, "افزودن").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        MenuItem mi = menu.add(Menu.NONE, 107, 100, "راهنما");
        mi.setIcon(android.R.drawable.ic_menu_help);
        mi.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        return true;
    }

    @Override
    public void onReply(Request request, SlotList result) {

        Runnable r;
        // A null result or null slots counts as failure. An empty array counts as success and
        // makes initContent show the empty-list message. runOnUiThread makes the runnable run on
        // the UI thread whatever thread delivered the reply.
        if (result == null || result.slots == null) {
            r = new UserTypesErrorRunnable(this);
        } else {
            userTypes = result.slots;
            r = new UserReloadTask(this);
        }
        runOnUiThread(r);
    }

    @Override
    public void onUserTypesError(Request request, Request.RequestError result, Object requestObject) {

    }

    @Override
    public void onItemClick(View view, ListItemBuilder item, int position) {
        // Opens TableEntries for the tapped type. tableId is the item's viewType, copied from the
        // record's size, and isUserType is marked true.
        Intent i = new Intent(this, TableEntries.class);
        i.putExtra("appId", appId);
        i.putExtra("tableId", item.viewType);
        i.putExtra("isUserType", true);
        startActivity(i);
    }

    @Override
    public boolean onItemLongClick(View view, ListItemBuilder item, int position) {
        return false;
    }

    @Override
    public void onItemButtonClick(View view, ListItemBuilder item, int position) {

    }

    @Override
    public void onItemMenuClick(View view, ListItemBuilder item, int position, MenuItem menuItem) {

    }

    @Override
    public void onIntReply(Request request, int value) {
        // Refetches the type list so a newly created type appears, and separately posts
        // OpenUserTableTask with the returned int to the UI thread.
        updater.requestSender.requestUserTypes(appId, null, null, this);

        runOnUiThread(new OpenUserTableTask(this, value));
    }

    @Override
    public void onRequestError(Request request, Request.RequestError result, Object requestObject) {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == 106) {
            // Each press builds a fresh dialog holding a label, an EditText and a create button.
            // SaveUserClickListener receives the EditText and the button.
            addDialog = new Dialog(this);
            addDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            LinearLayout l = new LinearLayout(this);
            l.setOrientation(LinearLayout.VERTICAL);

            TextView descriptionView = new TextView(this);
            descriptionView.setText("عنوان نوع کاربر");
            l.addView(descriptionView);

            final EditText textView = new EditText(this);
            l.addView(textView);

            final Button createButton = new Button(this);
            createButton.setText("ایجاد شود");
            l.addView(createButton);

            createButton.setOnClickListener(new SaveUserClickListener(this, textView, createButton));


            addDialog.setContentView(l);
            addDialog.setCancelable(true);

            // The current window attributes are copied so only width and height change. They are
            // applied after show().
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(addDialog.getWindow().getAttributes());
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

            addDialog.show();
            addDialog.getWindow().setAttributes(lp);
        } else if(item.getItemId()==107 && descriptionCard != null && infoCard != null) {
            if(helpVisible) {
                descriptionCard.setVisibility(View.GONE);
                infoCard.setVisibility(View.GONE);
            } else {
                descriptionCard.setVisibility(View.VISIBLE);
                infoCard.setVisibility(View.VISIBLE);
            }
            helpVisible = !helpVisible;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // removeStatusListener runs only if the service connected. In this class serviceConnection
        // is assigned only after the appId check, so an early finish skips unbinding.
        if(updater!=null)
            updater.removeStatusListener(this);

        if (serviceConnection != null)
            unbindService(serviceConnection);
    }
}
