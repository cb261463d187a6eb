/*
 * Lets the user edit the styling options and type-specific content of one widget on a page, then
 * save it through the Updater service's message sender. onCreate checks the intent extras, binds
 * and starts Updater, and builds a tab strip, a scrolling options list and a preview box below it.
 * When the service reports SignedIn, the page is fetched. onSectionLoaded then either creates the
 * editor at once or waits for a user-type reply, and separately requests existing content when
 * contentId is nonzero. UI changes from service and request callbacks are posted with
 * runOnUiThread.
 */
package com.valrivex.ui.page;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.valrivex.Service.Request;
import com.valrivex.Service.Updater;
import com.valrivex.ui.widget.HorizontalProductWidget;
import com.valrivex.ui.widget.ParagraphWidget;
import com.valrivex.ui.widget.PhotoWidget;
import com.valrivex.ui.widget.TableEntryWidget;
import com.valrivex.ui.widget.VideoWidget;
import com.valrivex.ui.widget.WidgetBase;

import app.chunk.Binding;
import app.chunk.HeaderBlock;
import app.chunk.RpcClient;
import app.chunk.RpcClient2;
import app.chunk.SectionParser;
import app.chunk.TaggedRecord;

/**
 * Edits one content widget of a page. The activity binds to the Updater service, builds the
 * styling options UI, creates a type-specific WidgetBase once the page (and, if required, the user
 * type) has arrived, and saves through the menu item.
 */
public class WidgetEditor extends AppCompatActivity implements TabLayout.OnTabSelectedListener, Updater.StatusListener, RpcClient.ContentCallback, RpcClient.ModeCallback, RpcClient2.EventCallback, WidgetBase.WidgetListener, RpcClient.WidgetListener, RpcClient.SeekCallback {
    //editor variable
    protected ServiceConnection serviceConnection;

    //page variable
    public TabLayout tabs;
    /**
     * Vertical column of option rows, placed inside the NestedScrollView so it scrolls while the
     * preview section stays fixed below it.
     */
    public LinearLayout optionsContainer;
    /**
     * Holds one panel per tab. onTabSelected shows only the child whose index equals the selected
     * tab position.
     */
    public LinearLayout tabContent;
    /**
     * Set to null in onCreate before binding and filled once the connection delivers the service.
     * onStatusChanged, onSectionLoaded and the save item use it, and onDestroy null-checks it.
     */
    public Updater updater;
    /**
     * Read from the intent; 0 means the extra is missing and onCreate finishes the activity.
     */
    public long appId;
    public int pageId;
    /**
     * Insert position, used only when saving new content (contentId 0). It is 1024 when the intent
     * gives none.
     */
    public int index;
    /**
     * Chooses the widget class in setupEditor; a missing extra finishes the activity in onCreate.
     */
    public String type = null;
    /**
     * 0 marks a new widget: no existing content is requested, and saving creates it at index. A
     * nonzero value loads that content and saving overwrites it.
     */
    public int contentId = 0;
    public boolean justCreated;
    boolean initialized;

    //run time variables
    public Typeface font;
    /**
     * Type-specific editor, null until setupEditor matches the type, so onActivityResult and the
     * save item both check it first.
     */
    public WidgetBase editor;
    /**
     * Existing content set by onContentLoaded. It stays null for new widgets and until that load
     * answers.
     */
    public Binding content;

    //help variables
    GradientDrawable previewBackground;
    /**
     * The preview panel, its LayoutParams and its GradientDrawable background are kept as fields,
     * so they can be reached through this activity, which is handed to each seek listener.
     */
    LinearLayout previewBox;
    LinearLayout.LayoutParams previewParams;
    /**
     * Entry from the loaded page's item section. Its limit decides whether a user-type request
     * must answer before the editor is created.
     */
    public HeaderBlock channel;
    /**
     * User-type reply, stored by onReply just before setupEditor runs.
     */
    public TaggedRecord info;

    /**
     * Runs at most once, because both onSectionLoaded and onReply can call it. The flag is set before
     * the type check, so an unknown type finishes the activity without a retry.
     */
    private void setupEditor(){
        if(initialized){
            return;
        }

        initialized = true;
        // TableUserInfo and TableEntry both map to TableEntryWidget. Every widget class is given
        // this activity, the updater, appId and a null fourth argument.
        if(type.equals("Paragraph")){
            editor = new ParagraphWidget(this, updater, appId,null);
        } else if(type.equals("Image")){
            editor = new PhotoWidget(this,updater, appId,null);
        } else if(type.equals("Video")){
            editor = new VideoWidget(this,updater,appId,null);
        } else if(type.equals("HorizontalProductList")){
            editor = new HorizontalProductWidget(this,updater,appId,null);
        } else if(type.equals("TableUserInfo")){
            editor = new TableEntryWidget(this,updater,appId,null);
        } else if(type.equals("TableEntry")){
            editor = new TableEntryWidget(this,updater,appId,null);
        } else {
            // Reached from request callbacks too, so the toast is shown on the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(WidgetEditor.this, "نوع نامشخص", Toast.LENGTH_SHORT).show();
                    finish();
                }
            });
            return;
        }

        // content holds whatever has arrived so far. It can still be null, since onSectionLoaded
        // calls this before sendContentUpdate, and nothing is loaded when contentId is 0.
        editor.content = content;
        // The widget gets a back-reference to this activity before WidgetEditorActionRunner is
        // posted to the UI thread.
        editor.editor = this;
        runOnUiThread(new WidgetEditorActionRunner(this));
    }

    /**
     * Multiplies dp by the display density through applyDimension; for example, 100 dp at density
     * 2.0 gives 200.0f. Callers cast to int, which truncates: 5 dp at density 1.5 is 7.5 and
     * becomes 7.
     */
    public float dpToPx(int dp)
    {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics);
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // A null tab, as in the startup call from onCreate, selects panel 0.
        int selectedIndex = (tab==null)?0:tab.getPosition();

        // Panels with no matching tab index stay hidden. With the single tab built in onCreate,
        // only child 0 is visible.
        for(int k = 0; k < tabContent.getChildCount(); k++)
        {
            View v = tabContent.getChildAt(k);
            if(selectedIndex == k){
                v.setVisibility(View.VISIBLE);
            } else {
                v.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onContentCreated(Request request, int value) {
        runOnUiThread(new WidgetEditorFinishRunnable(this));
    }

    @Override
    public void onContentSaved(Request request) {
        runOnUiThread(new LoadCancelledTask(this));
    }

    @Override
    public void onReply(Request request, TaggedRecord reply) {
        // Completes the limited-channel path, where onSectionLoaded passed this activity to
        // requestUserType. If setupEditor already ran, its guard makes this call a no-op.
        info = reply;
        setupEditor();
    }

    @Override
    public void onError(Request request, Request.RequestError error, Object context) {
        runOnUiThread(new WidgetEditorFinishTask(this));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results that arrive before the editor exists are dropped.
        if (editor != null) {
            editor.onEditorResult(this, requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent i = getIntent();

        // 0 is the default passed here, so a 0 appId or pageId means the extra is absent. Either
        // one ends the activity before anything is bound.
        appId = i.getLongExtra("appId", 0);
        if(appId == 0){
            finish();
            return;
        }

        pageId = i.getIntExtra("pageId", 0);
        if(pageId == 0){
            finish();
            return;
        }

        index = i.getIntExtra("index",1024);
        type = i.getStringExtra("type");
        contentId = i.getIntExtra("contentId", 0);
        justCreated = i.getBooleanExtra("justCreated", false);

        // All three early exits come before serviceConnection is assigned, which is why onDestroy
        // checks it for null before unbinding.
        if(type == null){
            finish();
            return;
        }

        serviceConnection = new WidgetEditorServiceConnection(this);
        Intent updateServiceIntent = new Intent(this, Updater.class);

        updater = null;
        // Binding gives a direct service reference for this activity. startService also runs
        // Updater as a started service, so it does not depend only on this binding.
        bindService(updateServiceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
        startService(updateServiceIntent);

        // One tab only, matched by the single panel added to tabContent at index 0 further down.
        tabs = new TabLayout(this);
        tabs.setTabMode(TabLayout.MODE_SCROLLABLE);
        TabLayout.Tab tab1 = tabs.newTab();
        tab1.setText("حالت نمایش محتوا");
        tabs.addTab(tab1);

        LinearLayout l1_ = new LinearLayout(this);
        l1_.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        l1_.setOrientation(LinearLayout.VERTICAL);
        l1_.addView(tabs);

        tabContent = new LinearLayout(this);
        tabContent.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        font = Typeface.createFromAsset(getAssets(), "fonts/IRANSansWeb.ttf");

        LinearLayout WidgetEditorLayout = new LinearLayout(this);
        WidgetEditorLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        WidgetEditorLayout.setOrientation(LinearLayout.VERTICAL);

        LinearLayout l1 = new LinearLayout(this);
        l1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        TextView m3 = new TextView(this);
        m3.setText("پیش نمایش");
        m3.setTypeface(font);
        l1.setOrientation(LinearLayout.VERTICAL);
        l1.addView(m3);
        previewBox = new LinearLayout(this);
        // The preview is full width and 100 dp tall, with a red GradientDrawable background.
        previewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) dpToPx(100));
        previewBox.setLayoutParams(previewParams);
        previewBackground = new GradientDrawable();
        previewBackground.setColor(Color.RED);
        // setBackground exists from API 16; older versions use setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= 16) {
            previewBox.setBackground(previewBackground);
        } else {
            previewBox.setBackgroundDrawable(previewBackground);
        }
        l1.addView(previewBox);

        NestedScrollView nscrollView = new NestedScrollView(this);
        // Zero height with weight 1 gives the scroll view all the height left after the preview
        // section, which is added after it and so sits at the bottom.
        LinearLayout.LayoutParams nParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
        nParams.weight = 1;
        nscrollView.setLayoutParams(nParams);

        optionsContainer = new LinearLayout(this);
        optionsContainer.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams optionParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        optionsContainer.setLayoutParams(optionParams);

        LinearLayout lEdgeMargin = new LinearLayout(this);
        lEdgeMargin.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams lParam7 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lParam7.setMargins((int) dpToPx(5), (int) dpToPx(5), (int) dpToPx(5), (int) dpToPx(5));
        lEdgeMargin.setLayoutParams(lParam7);

        TextView lEdgeMarginText = new TextView(this);
        lEdgeMarginText.setText("فاصله از اطراف");
        lEdgeMarginText.setTypeface(font);
        lEdgeMargin.addView(lEdgeMarginText);
        optionsContainer.addView(lEdgeMargin);

        LinearLayout lEdgeMargin_ = new LinearLayout(this);
        lEdgeMargin_.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams lParam7_ = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lParam7_.setMargins((int) dpToPx(5), (int) dpToPx(5), (int) dpToPx(5), (int) dpToPx(5));
        lEdgeMargin_.setLayoutParams(lParam7_);

        SeekBar edgeMarginSeekBar = new SeekBar(this);
        edgeMarginSeekBar.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // SeekBar.setMin exists from API 26. Below that the minimum is 0 anyway, so every option
        // bar here ranges from 0 to its max.
        if (Build.VERSION.SDK_INT >= 26) {
            edgeMarginSeekBar.setMin(0);
        }

        // Progress is set before max: 2 fits the default max of 100, then the max becomes 40 and
        // progress stays 2.
        edgeMarginSeekBar.setProgress(2);
        edgeMarginSeekBar.setMax(40);
        // Each option listener is given this activity rather than single views, so it can reach
        // the preview fields.
        edgeMarginSeekBar.setOnSeekBarChangeListener(new WidgetEditorMarginSeekListener(this));
        lEdgeMargin_.addView(edgeMarginSeekBar);
        optionsContainer.addView(lEdgeMargin_);

        LinearLayout lBackgroundColor = new LinearLayout(this);
        lBackgroundColor.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams lParam9 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lParam9.setMargins((int) dpToPx(5), (int) dpToPx(5), (int) dpToPx(5), (int) dpToPx(5));
        lBackgroundColor.setLayoutParams(lParam9);

        TextView lTextView_ = new TextView(this);
        lTextView_.setText("رنگ پس زمینه");
        lTextView_.setTypeface(font);
        lBackgroundColor.addView(lTextView_);
        optionsContainer.addView(lBackgroundColor);

        LinearLayout lStrokeColor = new LinearLayout(this);
        lStrokeColor.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams lParam1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lParam1.setMargins((int) dpToPx(5), (int) dpToPx(5), (int) dpToPx(5), (int) dpToPx(5));
        lStrokeColor.setLayoutParams(lParam1);

        TextView lStrokeColorText = new TextView(this);
        lStrokeColorText.setText("رنگ نوار کنار");
        lStrokeColorText.setTypeface(font);
        lStrokeColor.addView(lStrokeColorText);
        optionsContainer.addView(lStrokeColor);

        LinearLayout lStrokeWitdh = new LinearLayout(this);
        lStrokeWitdh.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams lParam3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lParam3.setMargins((int) dpToPx(5), (int) dpToPx(5), (int) dpToPx(5), (int) dpToPx(5));
        lStrokeWitdh.setLayoutParams(lParam3);

        TextView lStrokeWitdhText = new TextView(this);
        lStrokeWitdhText.setText("اندازه نوار کنار");
        lStrokeWitdhText.setTypeface(font);
        lStrokeWitdh.addView(lStrokeWitdhText);
        optionsContainer.addView(lStrokeWitdh);

        LinearLayout lStrokeWitdh_ = new LinearLayout(this);
        lStrokeWitdh_.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams lParam5_ = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lParam5_.setMargins((int) dpToPx(5), (int) dpToPx(5), (int) dpToPx(5), (int) dpToPx(5));
        lStrokeWitdh_.setLayoutParams(lParam5_);

        SeekBar lStrokeWitdhSeekBar = new SeekBar(this);
        lStrokeWitdhSeekBar.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            lStrokeWitdhSeekBar.setMin(0);
        }

        // Stroke width ranges from 0 to 15 and starts at 1.
        lStrokeWitdhSeekBar.setMax(15);
        lStrokeWitdhSeekBar.setProgress(1);
        lStrokeWitdhSeekBar.setOnSeekBarChangeListener(new WidgetEditorStrokeSeekListener(this));
        lStrokeWitdh_.addView(lStrokeWitdhSeekBar);
        optionsContainer.addView(lStrokeWitdh_);

        LinearLayout lEdgeSpeed = new LinearLayout(this);
        lEdgeSpeed.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams lParam15 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lParam15.setMargins((int) dpToPx(5), (int) dpToPx(5), (int) dpToPx(5), (int) dpToPx(5));
        lEdgeSpeed.setLayoutParams(lParam15);

        TextView lEdgeSpeedText = new TextView(this);
        lEdgeSpeedText.setText("گردی اطراف");
        lEdgeSpeedText.setTypeface(font);
        lEdgeSpeed.addView(lEdgeSpeedText);
        optionsContainer.addView(lEdgeSpeed);

        LinearLayout lEdgeSpeed_ = new LinearLayout(this);
        lEdgeSpeed_.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams lParam12 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lParam12.setMargins((int) dpToPx(5), (int) dpToPx(5), (int) dpToPx(5), (int) dpToPx(5));
        lEdgeSpeed_.setLayoutParams(lParam12);

        SeekBar edgeSpeedSeekBar = new SeekBar(this);
        edgeSpeedSeekBar.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        if (Build.VERSION.SDK_INT >= 26) {
            edgeSpeedSeekBar.setMin(0);
        }
        // Corner radius ranges from 0 to 150 and starts at 5.
        edgeSpeedSeekBar.setMax(150);
        edgeSpeedSeekBar.setProgress(5);
        edgeSpeedSeekBar.setOnSeekBarChangeListener(new WidgetEditorCornerSeekListener(this));
        lEdgeSpeed_.addView(edgeSpeedSeekBar);
        optionsContainer.addView(lEdgeSpeed_);

        LinearLayout lMinHeight = new LinearLayout(this);
        lMinHeight.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams lParam16 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lParam16.setMargins((int) dpToPx(5), (int) dpToPx(5), (int) dpToPx(5), (int) dpToPx(5));
        lMinHeight.setLayoutParams(lParam16);

        TextView lMinHeightText = new TextView(this);
        lMinHeightText.setText("حداقل ارتفاع");
        lMinHeightText.setTypeface(font);
        lMinHeight.addView(lMinHeightText);
        optionsContainer.addView(lMinHeight);

        LinearLayout lMinHeight_ = new LinearLayout(this);
        lMinHeight_.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams lParam17 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lParam17.setMargins((int) dpToPx(5), (int) dpToPx(5), (int) dpToPx(5), (int) dpToPx(5));
        lMinHeight_.setLayoutParams(lParam17);

        SeekBar lHeightSeekBar = new SeekBar(this);
        lHeightSeekBar.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        if (Build.VERSION.SDK_INT >= 26) {
            lHeightSeekBar.setMin(0);
        }
        // Minimum height ranges from 0 to 300 and starts at 50.
        lHeightSeekBar.setMax(300);
        lHeightSeekBar.setProgress(50);
        lMinHeight_.addView(lHeightSeekBar);
        optionsContainer.addView(lMinHeight_);
        nscrollView.addView(optionsContainer);

        WidgetEditorLayout.addView(nscrollView);
        WidgetEditorLayout.addView(l1);

        // Inserted at index 0 so it is panel 0, matching the first and only tab.
        tabContent.addView(WidgetEditorLayout, 0);
        l1_.addView(tabContent);
        setContentView(l1_);
        // The listener is registered only after tabContent is filled, and onTabSelected(null) then
        // sets the starting visibility directly.
        tabs.addOnTabSelectedListener(this);

        onTabSelected(null);

        // Right-to-left layout direction needs API 17.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }

        setTitle("ویرایشگر محتوا");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Id 4224 is the value onOptionsItemSelected checks. The item always shows as an action
        // with the system save icon.
        MenuItem m = menu.add(Menu.NONE, 4224,1,"ثبت");
        m.setIcon(android.R.drawable.ic_menu_save);
        m.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // updater is still null if the service never connected.
        if(updater != null){
            updater.removeStatusListener(this);
        }

        // serviceConnection is null when onCreate exited early on a bad extra; unbinding a
        // connection that was never bound throws.
        if(serviceConnection != null){
            unbindService(serviceConnection);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem i) {
        // the editor only exists once the page has been loaded
        if(i.getItemId() == 4224 && editor != null) {
            // When buildContent returns null, nothing is sent and the activity stays open.
            Binding content = editor.buildContent();

            if(content != null) {
                // contentId 0 saves as new content at the requested index (1024 by default). Any
                // other value overwrites that existing content.
                if (contentId == 0) {
                    updater.messageSender.sendContentSave(appId, pageId, content, index, null, null, this);
                } else {
                    updater.messageSender.sendContentSave(appId, pageId, contentId, content, null, null, this);
                }
            }
        }
        return super.onOptionsItemSelected(i);
    }

    @Override
    public void onContentSaveError(Request request, Request.RequestError error, Object context) {
        // Save and create failures each post their own toast runnable instead of finishing the
        // activity.
        runOnUiThread(new WidgetEditErrorToast(this));
    }

    @Override
    public void onContentCreateError(Request request, Request.RequestError error, Object context) {
        runOnUiThread(new ShowAddWidgetError(this));
    }

    @Override
    public void onContentError(Request request, Request.RequestError error, Object context) {

    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void onItemAdded(WidgetBase content) {

    }

    @Override
    public void onItemRemoved(WidgetBase content) {

    }

    @Override
    public void onStatusChanged(String message, Updater.ServiceState state, int sessionId) {
        // Any state other than SignedIn shows the status message through
        // WidgetEditorStringCallback. Every SignedIn report fetches the page again, and
        // setupEditor's guard stops a second editor from being built.
        if(state != Updater.ServiceState.SignedIn){
            runOnUiThread(new WidgetEditorStringCallback(this, message));
        } else {
            updater.messageSender.fetchPage(appId, pageId, null, null, this);
        }
    }

    @Override
    public void onContentLoaded(Request request, Binding content) {
        // Stored before WidgetEditorRefresh is posted, so the refresh, which is given this
        // activity, can read the loaded content.
        this.content = content;
        runOnUiThread(new WidgetEditorRefresh(this));
    }

    @Override
    public void onSectionLoaded(Request request, SectionParser page) {

        Runnable r;

        // Needs the whole chain from page through itemSection to entry. If any link is null,
        // WidgetEditorFinisher is posted instead.
        if(page != null && page.itemSection != null && page.itemSection.entry != null) {
            channel = page.itemSection.entry;

            // With a limit, the editor is created in onReply once this request answers. Without one,
            // it is created immediately.
            if(channel.hasLimit()) {
                updater.requestSender.requestUserType(appId, channel.limit, null, null, this);
            } else {
                setupEditor();
            }

            // The content request goes out on both the limited and unlimited paths, and its answer
            // arrives in onContentLoaded.
            if(contentId != 0){
                updater.messageSender.sendContentUpdate(appId, pageId, contentId,null, null,this);
            }

            r = new WidgetTitleResetter(this);
        } else {
            r = new WidgetEditorFinisher(this);
        }

        // Each page load posts exactly one of the two runnables: WidgetTitleResetter on success or
        // WidgetEditorFinisher otherwise.
        runOnUiThread(r);
    }

    @Override
    public void onPageLoadFailed(Request request, Request.RequestError error, Object context) {
        runOnUiThread(new WidgetEditorLoadError(this));
    }
}
