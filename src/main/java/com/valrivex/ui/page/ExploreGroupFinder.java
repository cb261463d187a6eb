/*
 * Builds, in code, a scrolling form with a category card and a group card. Each card holds a name
 * view, a change button, a search field, a flex area of buttons and a suggestion button, all in a
 * font loaded from assets. onCreate reads appExploreId and appId and binds the Updater service. On
 * SignedIn it calls sendEmptyRequest with this activity as callback and posts the load task.
 * onCategoriesLoaded stores the returned frames and sizes categoryButtons before the button task
 * runs. The suggestion and update callbacks only post toast or error tasks.
 */
package com.valrivex.ui.page;

import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.chunk.FrameList;
import app.chunk.NamedEntry;
import app.chunk.RpcClient;
import app.chunk.Section;

import com.valrivex.Service.Request;
import com.valrivex.Service.Updater;

import java.util.ArrayList;

import com.google.android.flexbox.FlexboxLayout;

public class ExploreGroupFinder extends AppCompatActivity implements Updater.StatusListener, RpcClient.CategoryCallback, RpcClient.GroupUpdateCallback, RpcClient.GroupLoadCallback {

    protected ServiceConnection connection;
    public Updater service;
    /**
     * Both ids are read from the launching Intent with 0 as default; nothing in this class rejects
     * 0.
     */
    int appExploreId;
    long appId;
    FlexboxLayout groupFlexLayout, categoryFlexLayout;
    EditText groupSearch, categorySearch;
    Button suggestCategoryButton, newGroupButton,changeCategoryButton, changeGroupButton;
    TextView groupNameView, categoryNameView;
    /**
     * categoryButtons is null until the first categories reply creates it.
     */
    ArrayList<Button> groupButtons, categoryButtons;
    LinearLayout contentLayout;
    CardView groupCard;
    Section category;
    NamedEntry groupList;
    /**
     * Replaced by the frames array of each categories reply.
     */
    Section[] groupItems;

    final void buildLayout() {
        // The font must exist in assets, or createFromAsset throws; every label, button and search
        // field below uses it.
        Typeface yek = Typeface.createFromAsset(getAssets(), "fonts/IRANSansWeb.ttf");
        NestedScrollView scrollView= new NestedScrollView(this);


        scrollView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        contentLayout = new LinearLayout(this);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // dpToPx returns a float, and the cast truncates: at density 2.625, 10 dp gives 26.25,
        // which becomes 26 px.
        contentLayout.setPadding((int) dpToPx(10), (int) dpToPx(10), (int) dpToPx(10), (int) dpToPx(10));
        scrollView.addView(contentLayout);

        CardView categoryCard = new CardView(this);
        LinearLayout.LayoutParams packCardLayout = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        packCardLayout.setMargins((int) dpToPx(5), (int) dpToPx(5), (int) dpToPx(5), (int) dpToPx(5));

        categoryCard.setLayoutParams(packCardLayout);
        categoryCard.setRadius(dpToPx(10));
        // View.setElevation exists only from API 21, so older devices get a flat card.
        if (Build.VERSION.SDK_INT >= 21) categoryCard.setElevation(dpToPx(5));
        categoryCard.setContentPadding((int) dpToPx(10), (int) dpToPx(10), (int) dpToPx(10), (int) dpToPx(10));
        LinearLayout packDetails = new LinearLayout(this);
        packDetails.setOrientation(LinearLayout.VERTICAL);
        packDetails.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        categoryCard.addView(packDetails);

        TextView packNameTitle = new TextView(this);
        packNameTitle.setText("دسته");
        packNameTitle.setTypeface(yek, Typeface.BOLD);

        packDetails.addView(packNameTitle);

        categoryNameView = new TextView(this);
        categoryNameView.setTypeface(yek);

        packDetails.addView(categoryNameView);
        changeCategoryButton = new Button(this);
        changeCategoryButton.setText("تغییر دسته");
        changeCategoryButton.setTypeface(yek);
        // The change button starts hidden; its listener is also called once at the end of
        // buildLayout.
        changeCategoryButton.setVisibility(View.GONE);
        packDetails.addView(changeCategoryButton);
        // The listener is kept in a local so buildLayout can invoke it directly at the end.
        View.OnClickListener listener = new ResetGroupSearch(this);
        changeCategoryButton.setOnClickListener(listener);
        suggestCategoryButton = new Button(this);
        suggestCategoryButton.setText("پیشنهاد دسته جدید");
        suggestCategoryButton.setTypeface(yek);
        suggestCategoryButton.setOnClickListener(new GroupSearchClick(this));
        contentLayout.addView(categoryCard);

        categoryFlexLayout = new FlexboxLayout(ExploreGroupFinder.this);
        categoryFlexLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The flex settings are raw integer codes; groupFlexLayout below gets the same four
        // values, so both button areas lay out alike.
        categoryFlexLayout.setAlignItems(2);
        categoryFlexLayout.setFlexDirection(0);
        categoryFlexLayout.setFlexWrap(1);
        categoryFlexLayout.setJustifyContent(3);

        categorySearch = new EditText(this);
        categorySearch.setHint("جستجوی دسته");
        categorySearch.setTypeface(yek);
        // The watcher flag is true here and false for groupSearch, so one watcher class serves
        // both search fields.
        categorySearch.addTextChangedListener(new GroupFilterWatcher(this, true));
        categorySearch.setVisibility(View.GONE);
        // Children go into packDetails in display order: title, name view, change button, search
        // field, flex buttons, then the suggestion button.
        packDetails.addView(categorySearch);
        categoryFlexLayout.setVisibility(View.GONE);
        packDetails.addView(categoryFlexLayout);
        packDetails.addView(suggestCategoryButton);




        // The group card copies the category card's margins, radius, elevation and padding but
        // starts GONE, so only the category part shows at first.
        groupCard = new CardView(this);

        LinearLayout.LayoutParams packCard2Layout = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        packCard2Layout.setMargins((int) dpToPx(5), (int) dpToPx(5), (int) dpToPx(5), (int) dpToPx(5));

        groupCard.setLayoutParams(packCard2Layout);
        groupCard.setRadius(dpToPx(10));
        if (Build.VERSION.SDK_INT >= 21) groupCard.setElevation(dpToPx(5));
        groupCard.setContentPadding((int) dpToPx(10), (int) dpToPx(10), (int) dpToPx(10), (int) dpToPx(10));
        groupCard.setVisibility(View.GONE);
        LinearLayout groupDetails = new LinearLayout(ExploreGroupFinder.this);
        groupDetails.setOrientation(LinearLayout.VERTICAL);
        groupDetails.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView groupNameTitle = new TextView(ExploreGroupFinder.this);
        groupNameTitle.setText("گروه");
        groupNameTitle.setTypeface(yek, Typeface.BOLD);
        groupDetails.addView(groupNameTitle);

        groupNameView = new TextView(ExploreGroupFinder.this);
        groupNameView.setTypeface(yek);
        groupDetails.addView(groupNameView);

        changeGroupButton = new Button(ExploreGroupFinder.this);
        changeGroupButton.setText("تغییر گروه");
        changeGroupButton.setTypeface(yek);
        groupDetails.addView(changeGroupButton);
        ExploreGroupFinderShowListener showListener = new ExploreGroupFinderShowListener(this);
        changeGroupButton.setOnClickListener(showListener);
        changeGroupButton.setVisibility(View.GONE);
        groupCard.setVisibility(View.GONE);


        // newGroupButton gets no text here and starts hidden.
        newGroupButton = new Button(this);
        newGroupButton.setVisibility(View.GONE);
        newGroupButton.setTypeface(yek);
        groupDetails.addView(newGroupButton);
        newGroupButton.setOnClickListener(new GroupSelectClick(this));
        groupCard.addView(groupDetails);
        contentLayout.addView(groupCard);


        groupFlexLayout = new FlexboxLayout(ExploreGroupFinder.this);
        groupFlexLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        groupFlexLayout.setAlignItems(2);
        groupFlexLayout.setFlexDirection(0);
        groupFlexLayout.setFlexWrap(1);
        groupFlexLayout.setJustifyContent(3);

        groupSearch = new EditText(ExploreGroupFinder.this);
        groupSearch.setHint("جستجوی گروه");
        groupSearch.setTypeface(yek);
        groupSearch.addTextChangedListener(new GroupFilterWatcher(this, false));
        groupSearch.setVisibility(View.GONE);
        // The search field sits above the flex area in groupDetails, matching the order used in
        // the category card.
        groupDetails.addView(groupSearch);


        // Unlike the other controls, this button is held only in a local, so later code cannot
        // change it; it shows whenever groupCard is visible.
        Button suggestGroupButton = new Button(ExploreGroupFinder.this);
        suggestGroupButton.setText("پیشنهاد گروه جدید");
        suggestGroupButton.setTypeface(yek);
        suggestGroupButton.setOnClickListener(new SearchClick(this));
        groupFlexLayout.setVisibility(View.GONE);
        groupDetails.addView(groupFlexLayout);


        groupDetails.addView(suggestGroupButton);
        // The scroll view becomes the content before the listener call, so the listener works on
        // views already attached to the screen.
        setContentView(scrollView);
        // Calling onClick directly runs the change-category listener once without a tap, with
        // changeCategoryButton as the view argument.
        listener.onClick(changeCategoryButton);
    }
    @Override
    public void onSuggestCategoryError(Request request, Request.RequestError error, Object err) {
        runOnUiThread(new ExploreGroupSuggestionErrorToast(this));
    }

    @Override
    public void onCategoriesLoaded(Request request, FrameList page) {
        // categoryButtons is sized to the number of frames before the UI task adds the buttons. Zero
        // frames give an empty list.
        groupItems = page.frames;
        // frames must not be null, since its length is read here; the capacity only presizes the
        // list and adds no elements.
        categoryButtons = new ArrayList<>(groupItems.length);
        runOnUiThread(new ExploreGroupButtonsRunnable(this));
    }

    @Override
    public void onStatusChanged(String group, Updater.ServiceState version, int atom) {
        // Any state other than SignedIn posts a task carrying the group text; SignedIn posts the
        // empty-callback task and then runs the second block.
        if (!(version == Updater.ServiceState.SignedIn))
            runOnUiThread(new UpdaterConnection(this, group));
        else
            runOnUiThread(new ExploreGroupFinderEmptyCallback(this));
        if (version == Updater.ServiceState.SignedIn) {
            // The request is sent before the load task is queued, with this activity as callback
            // for its reply.
            service.messageSender.sendEmptyRequest(null, null, this);
            runOnUiThread(new ExploreGroupFinderLoadRunnable(this));
        }
    }

    /**
     * Scales by display density: 10 dp at density 3.0 gives 30.0 px, which callers cast to int.
     */
    public float dpToPx(int dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }


    @Override
    public void onCategorySuggested(Request request) {
        // Each suggestion or update callback only posts one toast or error task to the UI thread
        // and keeps no state.
        runOnUiThread(new ExploreGroupSuggestionToast(this));
    }

    @Override
    public void onCategoriesError(Request request, Request.RequestError error, Object err) {
        runOnUiThread(new ExploreGroupFinderErrorRunnable(this));
    }

    @Override
    public void onReady(Request request) {
        runOnUiThread(new ExploreGroupSuccessToast(this));
    }

    @Override
    public void onUpdateFailed(Request request, Request.RequestError error, Object err) {
        runOnUiThread(new ExploreGroupErrorToast(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent opener = getIntent();
        appExploreId = opener.getIntExtra("appExploreId", 0);
        appId = opener.getLongExtra("appId", 0);
        connection = new ExploreServiceConnection(this);
        Intent serviceStart = new Intent(this, Updater.class);
        // service is reset to null here; onDestroy checks for null before removing the listener.
        service = null;
        // startService keeps the service running after this screen unbinds.
        bindService(serviceStart, connection, BIND_AUTO_CREATE);

        startService(serviceStart);

        // Right-to-left layout is applied only on API 17 and up, where View.setLayoutDirection
        // exists.
        if (Build.VERSION.SDK_INT >= 17) {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        setTitle("انتخاب گروه");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The listener is removed before unbinding, and both steps are skipped when their field is
        // null.
        if (service != null) {
            service.removeStatusListener(this);
        }
        if (connection != null) {
            unbindService(connection);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home finishes the activity but still falls through to the superclass handler.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
