/*
 * Lets a user manage the pages of one app, picked by the appId intent extra, as tabs of a pager:
 * one tab for pages without a limit, and one per user group. Once the Updater service is bound,
 * loadData asks for the groups. Both the reply and the error for that request then call
 * requestPages, and onPagesLoaded stores the pages and posts a refresh. Create, rename, delete and
 * home-page actions go through updater.messageSender with this activity as listener. Each success
 * callback for such a change requests the page list again, so the tabs show the result.
 * selectedTab carries the current tab across these rebuilds.
 */
package com.valrivex.ui.configure;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.valrivex.Service.Request;
import com.valrivex.Service.Updater;
import com.valrivex.ui.adapter.ItemAdapter;
import com.valrivex.ui.item.ListItemBuilder;
import com.valrivex.ui.page.BaseServiceActivity;
import com.valrivex.ui.page.Custom;

import app.chunk.ChunkList;
import app.chunk.HeaderBlock;
import app.chunk.RpcClient;
import app.chunk.RpcClient2;
import app.chunk.SlotList;
import app.chunk.TaggedRecord;
import app.widget.ViewPagerWidget;

import java.util.ArrayList;
import java.util.List;

public class ConfigurePage extends BaseServiceActivity
        implements RpcClient.TaskListener, RpcClient.ResultListener, RpcClient.ErrorListener2,
        RpcClient.ProgressListener, RpcClient.CompleteListener, RpcClient2.SlotListCallback {
    android.support.design.widget.TabLayout tabLayout;
    ViewPagerWidget pager;

    /**
     * Last page list from onPagesLoaded; instantiateItem reads it for every tab, so it must be set
     * before the pager builds its items.
     */
    private HeaderBlock[] pages;
    /**
     * Groups from onReply. Their order fixes the tab order, the tab titles and the group behind
     * each tab index after 0. The add dialog shows a group spinner only when this is non-empty.
     */
    TaggedRecord[] groups;

    /**
     * Pager index saved before dialogs and item actions and passed to setCurrentItem in
     * initContent, so a rebuilt pager opens on the tab the user was on.
     */
    private int selectedTab;

    Dialog addDialog;
    Spinner groupSpinner;
    Dialog renameDialog;

    /**
     * Builds the rename dialog in code: a label, a single-line field prefilled with the current
     * name, and a save button whose listener gets that field.
     */
    private void showRenameDialog(final HeaderBlock page) {
        mode = page.id;
        renameDialog = new Dialog(this);
        LinearLayout inputLayout = new LinearLayout(this);
        inputLayout.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        inputLayout.setOrientation(LinearLayout.VERTICAL);
        TextView label = new TextView(this);
        label.setText("نام صفحه");
        inputLayout.addView(label);
        final EditText pageName = new EditText(this);
        pageName.setText(page.name);
        pageName.setHint("نام جدید صفحه را وارد کنید.");
        pageName.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        pageName.setMaxLines(1);
        pageName.setInputType(InputType.TYPE_CLASS_TEXT);
        inputLayout.addView(pageName);
        Button saveButton = new Button(this);
        saveButton.setText("نام صفحه تغییر یابد");
        inputLayout.addView(saveButton);
        saveButton.setOnClickListener(new CreatePageClickListener(this, pageName));
        renameDialog.setContentView(inputLayout);
        renameDialog.show();
    }

    @Override
    public void onRenamed(Request taskInfo) {
        // Sends requestPages again with this activity as listener, so the callback chain
        // continues after each step.
        updater.messageSender.requestPages(appId, null, null, this);
        runOnUiThread(new ShowPageRenamedRunnable(this));
    }

    /**
     * Failure callbacks only post a message and do not reload pages, so the tabs keep showing the
     * last list.
     */
    @Override
    public void onRenameFailed(Request taskInfo, Request.RequestError errorMessage, Object tag) {
        runOnUiThread(new ShowPageRenameErrorRunnable(this));
    }

    @Override
    public void onPageDeleted(Request taskInfo) {
        // A deleted page only drops out of its tab after the reloaded list arrives in
        // onPagesLoaded.
        updater.messageSender.requestPages(appId, null, null, this);
    }

    @Override
    public void onPageDeleteError(Request taskInfo, Request.RequestError errorMessage, Object tag) {
        runOnUiThread(new PageDeleteErrorRunnable(this));
    }

    @Override
    public void onPageCreateError(Request taskInfo, Request.RequestError errorMessage, Object tag) {
        runOnUiThread(new PageCreateErrorRunnable(this));
    }

    @Override
    public void onPagesLoaded(Request taskInfo, ChunkList pageChunkList) {
        this.pages = pageChunkList.entries;
        runOnUiThread(new PageRefreshRunnable(this));
    }

    @Override
    public void onReply(Request taskInfo, SlotList typeResponse) {
        this.groups = typeResponse.slots;
        updater.messageSender.requestPages(appId, null, null, this);
    }

    /**
     * Even without groups the page list is still loaded. groups keeps its old value, null on a
     * first load, which leaves the pager with only the all-users tab.
     */
    @Override
    public void onUserTypesError(Request taskInfo, Request.RequestError errorMessage, Object tag) {
        runOnUiThread(new UserTypesErrorRunnable(this));
        updater.messageSender.requestPages(appId, null, null, this);
    }

    @Override
    public void onPageCreated(Request taskInfo, int progress) {
        runOnUiThread(new OpenCustomPageRunnable(this, progress));
        updater.messageSender.requestPages(appId, null, null, this);
    }

    @Override
    public void onRequestDone(Request taskInfo) {
        runOnUiThread(new ShowPageAppliedRunnable(this));
        updater.messageSender.requestPages(appId, null, null, this);
    }

    @Override
    public void onRequestFailed(Request taskInfo, Request.RequestError errorMessage, Object tag) {
        runOnUiThread(new ShowPageApplyErrorRunnable(this));
    }

    @Override
    public void initContent() {
        LinearLayout rootLayout = new LinearLayout(this);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        rootLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        tabLayout = new android.support.design.widget.TabLayout(this);
        rootLayout.addView(tabLayout);

        pager = new ViewPagerWidget(this);
        // Layout direction calls exist only from API 17, so older devices keep the default
        // direction.
        if (android.os.Build.VERSION.SDK_INT >= 17)
            pager.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        rootLayout.addView(pager);

        // Linking the tabs to the pager lets TabLayout make one tab per adapter page, with
        // getPageTitle as its text.
        tabLayout.setupWithViewPager(pager);

        PageTabAdapter tabAdapter = new PageTabAdapter(this);
        pager.setAdapter(tabAdapter);
        pager.setCurrentItem(selectedTab);

        Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/IRANSansWeb.ttf");

        // TabLayout's first child holds one view per tab, and each tab's TextView children get the
        // asset font. The walk only finds tabs that already exist, so it must run after
        // setAdapter.
        ViewGroup vg = (ViewGroup) tabLayout.getChildAt(0);
        int tabsCount = vg.getChildCount();
        for (int j = 0; j < tabsCount; j++) {
            ViewGroup vgTab = (ViewGroup) vg.getChildAt(j);
            int tabChildCount = vgTab.getChildCount();
            for (int i = 0; i < tabChildCount; i++) {
                View tabViewChild = vgTab.getChildAt(i);
                if (tabViewChild instanceof TextView) {
                    ((TextView) tabViewChild).setTypeface(tf);
                }
            }
        }

        setContentView(rootLayout);
    }

    @Override
    public void loadData() {
        updater.requestSender.requestUserTypes(appId, null, null, this);
    }

    @Override
    public void onPagesError(Request taskInfo, Request.RequestError errorMessage, Object tag) {
        runOnUiThread(new PageListErrorRunnable(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A missing extra reads as 0, which closes the activity before the service is bound.
        appId = getIntent().getLongExtra("appId", 0);
        if (appId == 0) {
            finish();
            return;
        }

        selectedTab = 0;

        serviceConnection = new PageServiceConnection(this);
        Intent intent = new Intent(this, Updater.class);
        // updater starts null; onDestroy skips removeStatusListener while it is still null.
        this.updater = null;

        // Binding gives the activity its handle to the service. Also calling startService keeps
        // the service started after unbindService in onDestroy.
        bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        startService(intent);

        setTitle("پیکربندی صفحات");

        if (android.os.Build.VERSION.SDK_INT >= 17)
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Item id 106 is the one matched in onOptionsItemSelected to open the add dialog.
        menu.add(0, 106, 1, "افزودن").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (updater != null)
            updater.removeStatusListener(this);
        if (serviceConnection != null)
            unbindService(serviceConnection);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case 106: {
                // Saved so that the pager reopens on the current tab after the list is reloaded.
                this.selectedTab = pager.getCurrentItem();

                addDialog = new Dialog(this);
                LinearLayout inputLayout = new LinearLayout(this);
                inputLayout.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                inputLayout.setOrientation(LinearLayout.VERTICAL);

                TextView label = new TextView(this);
                label.setText("عنوان");
                inputLayout.addView(label);

                final EditText pageName = new EditText(this);
                pageName.setHint("نام صفحه را وارد کنید.");
                pageName.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                pageName.setMaxLines(1);
                pageName.setInputType(InputType.TYPE_CLASS_TEXT);
                inputLayout.addView(pageName);

                // The spinner is built only when groups are loaded and non-empty. Otherwise
                // groupSpinner keeps whatever value it had before.
                if (this.groups != null && this.groups.length > 0) {
                    groupSpinner = new Spinner(this);
                    // One extra slot holds the catch-all first entry, so spinner entry k shows
                    // groups[k - 1]; with 2 groups the spinner has 3 entries.
                    String[] typeNames = new String[groups.length + 1];
                    typeNames[0] = "هر نوع کاربری";
                    for (int i = 0; i < groups.length; i++)
                        typeNames[i + 1] = groups[i].label;
                    ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, typeNames);
                    spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    groupSpinner.setAdapter(spinnerArrayAdapter);
                    inputLayout.addView(groupSpinner);
                }

                Button saveButton = new Button(this);
                saveButton.setText("ایجاد شود");
                inputLayout.addView(saveButton);
                saveButton.setOnClickListener(new CreateTypedClickListener(this, pageName));
                addDialog.setContentView(inputLayout);
                addDialog.show();
                return false;
            }
            case android.R.id.home:
                finish();
                return false;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Pager adapter that keeps one reusable LinearLayout per tab and fills it with a fresh
     * RecyclerView of page items each time the pager instantiates that tab. It also receives item
     * clicks, menu choices and long presses from each list.
     */
    class PageTabAdapter extends android.support.v4.view.PagerAdapter implements ItemAdapter.ItemActionListener {
        List<LinearLayout> views;
        ConfigurePage activity;

        public PageTabAdapter(ConfigurePage activity) {
            this.activity = activity;
            // Index 0 is the all-users tab and index i + 1 is the tab for groups[i], matching
            // getPageTitle and instantiateItem.
            views = new ArrayList<LinearLayout>();
            LinearLayout layout = new LinearLayout(activity);
            layout.setOrientation(LinearLayout.VERTICAL);
            views.add(layout);

            if (groups != null)
                for (TaggedRecord group : groups) {
                    layout = new LinearLayout(activity);
                    layout.setOrientation(LinearLayout.VERTICAL);
                    views.add(layout);
                }
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // Returns the layout's index while it is still in views, so a data change keeps
            // existing tabs in place; anything else is reported as POSITION_NONE.
            for (int i = 0; i < getCount(); i++) {
                if ((LinearLayout) object == views.get(i))
                    return i;
            }
            return POSITION_NONE;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // titles follow the tabs: the pages of all users first, then the groups in array order
            if (position == 0)
                return "همه نوع کاربران";
            else
                return groups[position - 1].label;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            LinearLayout layout = views.get(position);
            // The layout is reused across instantiations, so its old children are cleared first;
            // without this, each visit would stack another list.
            layout.removeAllViews();
            container.addView(layout);
            final HeaderBlock[] pages = ConfigurePage.this.pages;

            RecyclerView recyclerView = new RecyclerView(this.activity);

            ListItemBuilder[] feeds;

            // Each branch first counts matching pages to size the array, then fills it in the same
            // order. Tab 0 takes pages without a limit: with three such pages among five, cnt is 3
            // and feeds[0..2] are filled.
            if (position == 0) {
                int cnt = 0;
                for (HeaderBlock page : pages)
                    if (!page.hasLimit())
                        cnt++;

                feeds = new ListItemBuilder[cnt];

                int pos = 0;
                for (HeaderBlock page : pages) {
                    if (!page.hasLimit()) {
                        feeds[pos] = new ListItemBuilder(activity);
                        feeds[pos].menuEnabled = true;
                        feeds[pos].tag = page;

                        // viewType carries the page id; onItemMenuClick sends it as pageId to
                        // other screens and as the page argument of setHomePage.
                        feeds[pos].viewType = page.id;
                        // Both flags, either flag alone and neither flag each give a different
                        // title suffix.
                        if (page.readOnly && page.locked)
                            feeds[pos].title = page.name + " (صفحه اصلی)";
                        else if (page.readOnly)
                            feeds[pos].title = page.name + " (صفحه اصلی احراز هویت نشده ها)";
                        else if (page.locked)
                            feeds[pos].title = page.name + " (صفحه اصلی احراز هویت شده ها)";
                        else
                            feeds[pos].title = page.name;

                        // Home-page entries are offered only for pages with no codes, and each is
                        // hidden when the page already has that flag. For example, a page with
                        // readOnly set but not locked gets 341 and 343 but not 342.
                        if (page.codes.length == 0) {
                            if (!page.readOnly || !page.locked)
                                feeds[pos].addMenuEntry(341, "صفحه اصلی شود");

                            if (!page.readOnly)
                                feeds[pos].addMenuEntry(342, "صفحه اصلی احراز هویت نشده ها شود");

                            if (!page.locked)
                                feeds[pos].addMenuEntry(343, "صفحه اصلی احراز هویت شده ها شود");
                        }

                        feeds[pos].addMenuEntry(323, "تغییر نام");
                        feeds[pos].addMenuEntry(332, "ویرایش");
                        pos++;
                    }
                }
            } else {
                // Group tabs list only limited pages whose limit equals this group's size field.
                TaggedRecord group = groups[position - 1];

                int cnt = 0;
                for (HeaderBlock page : pages)
                    if (page.hasLimit() && page.limit == group.size)
                        cnt++;

                feeds = new ListItemBuilder[cnt];

                int pos = 0;
                for (HeaderBlock page : pages) {
                    if (page.hasLimit() && page.limit == group.size) {
                        feeds[pos] = new ListItemBuilder(activity);
                        feeds[pos].menuEnabled = true;
                        feeds[pos].tag = page;

                        feeds[pos].viewType = page.id;
                        // Forced pages get 345 instead of 341, so those two entries never appear
                        // together; entry 344 opens the input tables screen for the page.
                        if (page.forced) {
                            feeds[pos].title = page.name + " (صفحه اصلی)";
                            feeds[pos].addMenuEntry(345, "صفحه اصلی نباشد");
                        } else {
                            feeds[pos].title = page.name;
                            if (page.codes.length == 0)
                                feeds[pos].addMenuEntry(341, "صفحه اصلی شود");
                        }
                        feeds[pos].addMenuEntry(323, "تغییر نام");
                        feeds[pos].addMenuEntry(332, "ویرایش");
                        feeds[pos].addMenuEntry(344, "جداول ورودی");
                        pos++;
                    }
                }
            }

            ItemAdapter mAdapter = new ItemAdapter(activity, feeds);
            recyclerView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            recyclerView.setLayoutManager(new LinearLayoutManager(this.activity));
            recyclerView.setAdapter(mAdapter);
            mAdapter.setListener(this);
            layout.addView(recyclerView);
            return layout;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only detaches the layout; it stays in views for the next instantiateItem.
            container.removeView(views.get(position));
        }

        @Override
        public void onItemButtonClick(View view, ListItemBuilder feed, int position) {
        }

        @Override
        public void onItemMenuClick(View v, ListItemBuilder feed, int position, final MenuItem menuItem) {
            // Saved before any action so the next initContent reopens this tab.
            ConfigurePage.this.selectedTab = pager.getCurrentItem();
            Intent intent;
            switch (menuItem.getItemId()) {
                case 323:
                    showRenameDialog((HeaderBlock) feed.tag);
                    break;
                case 344:
                    intent = new Intent(ConfigurePage.this, ConfigurePageInputTables.class);
                    intent.putExtra("appId", ConfigurePage.this.appId);
                    intent.putExtra("pageId", feed.viewType);
                    startActivity(intent);
                    break;
                case 332:
                    intent = new Intent(this.activity, Custom.class);
                    intent.putExtra("appId", ConfigurePage.this.appId);
                    intent.putExtra("pageId", feed.viewType);
                    intent.putExtra("editMode", true);
                    startActivity(intent);
                    break;
                case 341:
                    // A limited page is sent with its limit and the last flag true. An unlimited
                    // page is sent with both audience flags true and limit 0, the same pair that
                    // 342 and 343 send one at a time.
                    if (((HeaderBlock) feed.tag).hasLimit()) {
                        ConfigurePage.this.updater.messageSender.setHomePage(ConfigurePage.this.appId, feed.viewType, 0, 0, false, false, ((HeaderBlock) feed.tag).limit, true, null, null, ConfigurePage.this);
                    } else
                        ConfigurePage.this.updater.messageSender.setHomePage(ConfigurePage.this.appId, feed.viewType, 0, 0, true, true, 0, false, null, null, ConfigurePage.this);
                    break;
                case 342:
                    ConfigurePage.this.updater.messageSender.setHomePage(ConfigurePage.this.appId, feed.viewType, 0, 0, true, false, 0, false, null, null, ConfigurePage.this);
                    break;
                case 343:
                    ConfigurePage.this.updater.messageSender.setHomePage(ConfigurePage.this.appId, feed.viewType, 0, 0, false, true, 0, false, null, null, ConfigurePage.this);
                    break;
                case 345:
                    // Same call as 341 for a limited page, but with the last flag false; it is
                    // only offered on forced pages.
                    ConfigurePage.this.updater.messageSender.setHomePage(ConfigurePage.this.appId, feed.viewType, 0, 0, false, false, ((HeaderBlock) feed.tag).limit, false, null, null, ConfigurePage.this);
                    break;
            }
        }

        @Override
        public boolean onItemLongClick(View v, final ListItemBuilder feed, int position) {
            android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(activity);
            builder.setMessage("آیا صفحه حذف شود؟");
            builder.setPositiveButton("بله", new PageDeleteConfirmListener(this, feed));
            builder.setNegativeButton("خیر", null);
            builder.show();
            return true;
        }

        @Override
        public void onItemClick(View v, final ListItemBuilder feed, int position) {
            // The item's action is posted to the UI thread through a runnable that holds the
            // adapter and the tapped item.
            ConfigurePage.this.runOnUiThread(new OpenCustomFromConfigureRunnable(this, feed));
        }
    }
}
