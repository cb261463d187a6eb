/*
 * Activity that shows one page of an app as a vertical list of widgets, and in edit mode puts add,
 * edit and delete icons on each widget. onCreate needs nonzero appId and pageId extras and binds
 * the Updater service; loadData asks the updater for the page, onSectionLoaded keeps its header in
 * pageData and either fetches an element or posts CustomRefreshTask, and onElementLoaded or
 * onElementError posts CustomLayoutTask or CustomActionRunner to the UI thread. initContent builds
 * the layout from appSettings and pageData, then adds one widget per binding in pageData.items.
 * The widgets list and the children of widgetContainer are kept in the same order, and each
 * widget's position is its index in both.
 */
package com.valrivex.ui.page;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valrivex.Service.Request;
import com.valrivex.Service.Updater;
import com.valrivex.app.R;
import com.valrivex.ui.configure.Configure;
import com.valrivex.ui.post.NewWidgetManager;
import com.valrivex.ui.widget.WidgetBase;

import app.chunk.Binding;
import app.chunk.Element;
import app.chunk.FlagBlock;
import app.chunk.FlagHeader;
import app.chunk.HeaderBlock;
import app.chunk.IntValue;
import app.chunk.ProductRecord;
import app.chunk.RpcClient;
import app.chunk.SectionParser;
import app.chunk.Track;
import app.chunk.TrackInfo;

import java.util.ArrayList;
import java.util.Iterator;

public class Custom extends BaseServiceActivity implements RpcClient.WidgetListener,
        RpcClient.PageDataListener, Updater.ConnectionListener, WidgetBase.WidgetListener,
        RpcClient.ErrorListener, RpcClient.CompleteListener {

    /**
     * Set once addMenuItems has filled the current menu; onCreateOptionsMenu clears it so a new
     * menu is filled again.
     */
    private boolean menuCreated;
    /**
     * Menu last handed to onCreateOptionsMenu; while it is null, addMenuItems adds nothing.
     */
    private Menu optionsMenu;
    /**
     * Page header taken from onSectionLoaded; initContent, the menu and the rename dialog all read
     * it, so it must be set before they run.
     */
    HeaderBlock pageData;
    /**
     * Vertical layout holding one child per widget; child i belongs to the widget whose position
     * is i, and removal by position relies on that.
     */
    LinearLayout widgetContainer;
    MenuItem saveItem;
    /**
     * Rename dialog built and shown when menu item 84 is chosen.
     */
    Dialog renameDialog;
    /**
     * Widgets in display order, indexed by position; every insert or removal here must be matched
     * in widgetContainer.
     */
    ArrayList<WidgetBase> widgets;
    /**
     * Content ids of removed widgets that had content and were not ready, collected by
     * onItemRemoved.
     */
    private ArrayList<Integer> removedContentIds;
    /**
     * Read from the editMode extra; it decides the edit icons, the widget manager, the menu items
     * and whether the limit check in onSectionLoaded runs.
     */
    boolean editMode;
    /**
     * Set by onItemAdded to the last added widget, only while a widget manager exists.
     */
    WidgetBase selectedWidget;
    /**
     * Created by initContent only in edit mode; null otherwise.
     */
    NewWidgetManager widgetManager;
    /**
     * From the isFromConfigure extra; when true the configure menu item is left out.
     */
    boolean fromConfigure;
    /**
     * Widget whose editor was last opened by openWidgetEditor.
     */
    WidgetBase editingWidget;
    /**
     * Position the next widget gets; initContent resets it to 0 and reindexWidgets sets it to the
     * widget count.
     */
    int nextWidgetIndex;
    /**
     * Last element passed to onElementLoaded; null until then, which still allows the configure
     * item.
     */
    private Element pageResponse;

    /**
     * Inserts the widget into widgets and its view into widgetContainer, both at widget.position,
     * so that position must lie between 0 and the current list size or ArrayList.add throws
     * IndexOutOfBoundsException. A null widget or a null view leaves both unchanged. Outside edit
     * mode the view sits in a plain LinearLayout; in edit mode that layout is wrapped together
     * with a row of icons.
     */
    private void addWidgetView(WidgetBase widget) {
        if (widget == null) {
            return;
        }
        View widgetView = widget.createView();
        if (widgetView == null) {
            return;
        }
        this.widgets.add(widget.position, widget);
        LinearLayout widgetLayout = new LinearLayout(this);
        widgetLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        LinearLayout.LayoutParams layoutParams =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        FlagHeader header = widget.settings;
        // The settings header supplies valueB, valueC, valueD and valueE as left, top, right and
        // bottom margins in dp; without it the view has no margins.
        if (header != null) {
            layoutParams.setMargins((int) dpToPixels(header.valueB),
                    (int) dpToPixels(header.valueC), (int) dpToPixels(header.valueD), (int) dpToPixels(header.valueE));
        }
        IntValue extra = widget.extra;
        widgetLayout.addView(widgetView, layoutParams);
        // Makes sure containerLayout exists even if this runs before initContent has built it.
        if (this.containerLayout == null) {
            this.containerLayout = new LinearLayout(this);
        }
        // The wrapper RelativeLayout holds the widget and, aligned to its top right with a 5dp
        // margin, a horizontal row of three 20dp icons 10dp apart; each icon carries the widget as
        // its tag so its listener knows which widget was tapped.
        if (this.editMode) {
            RelativeLayout relativeLayout = new RelativeLayout(this);
            relativeLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
            relativeLayout.addView(widgetLayout);
            RelativeLayout relativeLayout2 = new RelativeLayout(this);
            RelativeLayout.LayoutParams
                    relativeLayoutParams2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            relativeLayoutParams2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            relativeLayoutParams2.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            relativeLayoutParams2.setMargins((int) dpToPixels(5), (int) dpToPixels(5), (int) dpToPixels(5), (int) dpToPixels(5));
            relativeLayout2.setLayoutParams(relativeLayoutParams2);
            relativeLayout.addView(relativeLayout2);
            LinearLayout linearLayout = new LinearLayout(this);
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            ImageView addTagImageView = new ImageView(this);
            RelativeLayout.LayoutParams
                    addIconParams = new RelativeLayout.LayoutParams((int) dpToPixels(20), (int) dpToPixels(20));
            addIconParams.leftMargin = (int) dpToPixels(10);
            addTagImageView.setLayoutParams(addIconParams);
            addTagImageView.setImageResource(R.drawable.add_icon);
            addTagImageView.setClickable(true);
            addTagImageView.setTag(widget);
            addTagImageView.setOnClickListener(new TagClickListener(this));
            linearLayout.addView(addTagImageView);
            ImageView editTagImageView = new ImageView(this);
            RelativeLayout.LayoutParams
                    editIconParams = new RelativeLayout.LayoutParams((int) dpToPixels(20), (int) dpToPixels(20));
            editIconParams.leftMargin = (int) dpToPixels(10);
            editTagImageView.setLayoutParams(editIconParams);
            editTagImageView.setImageResource(R.drawable.ic_edit_icon);
            editTagImageView.setClickable(true);
            editTagImageView.setTag(widget);
            editTagImageView.setOnClickListener(new CustomTagClickListener(this));
            linearLayout.addView(editTagImageView);
            ImageView deleteTagImageView = new ImageView(this);
            RelativeLayout.LayoutParams
                    deleteIconParams = new RelativeLayout.LayoutParams((int) dpToPixels(20), (int) dpToPixels(20));
            deleteIconParams.leftMargin = (int) dpToPixels(10);
            deleteTagImageView.setLayoutParams(deleteIconParams);
            deleteTagImageView.setImageResource(R.drawable.delete_icon);
            deleteTagImageView.setClickable(true);
            deleteTagImageView.setTag(widget);
            deleteTagImageView.setOnClickListener(new CustomDeleteClickListener(this));
            linearLayout.addView(deleteTagImageView);
            relativeLayout2.addView(linearLayout);
            // The wrapper, not the inner layout, goes in at widget.position so child indices still
            // match the list.
            this.widgetContainer.addView(relativeLayout, widget.position);
            return;
        }
        this.widgetContainer.addView(widgetLayout, widget.position);
    }

    /**
     * Remembers the widget in editingWidget and starts WidgetEditor with request code 3291,
     * passing appId, the page id held in mode, the widget type and, when the widget has a binding,
     * its content id; onActivityResult reloads the page when that editor returns RESULT_OK.
     */
    final void openWidgetEditor(WidgetBase widget) {
        this.editingWidget = widget;
        Intent navIntent = new Intent(this, WidgetEditor.class);
        navIntent.putExtra("appId", this.appId);
        navIntent.putExtra("pageId", this.mode);
        Binding binding = widget.content;
        if (binding != null) {
            navIntent.putExtra("contentId", binding.id);
        }
        navIntent.putExtra("type", widget.type);
        startActivityForResult(navIntent, 3291);
    }

    /**
     * Builds and shows renameDialog: a label, a one-line text field prefilled with pageData.name,
     * and a button whose CustomSendClickListener receives the field; pageData must already be set.
     */
    private void hideProgressDialog() {
        this.renameDialog = new Dialog(this);
        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        TextView renamePageNlabelView = new TextView(this);
        renamePageNlabelView.setText("نام صفحه");
        linearLayout.addView(renamePageNlabelView);
        EditText renamePageView = new EditText(this);
        renamePageView.setText(this.pageData.name);
        renamePageView.setHint("نام جدید صفحه را وارد کنید.");
        renamePageView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        renamePageView.setMaxLines(1);
        renamePageView.setInputType(InputType.TYPE_CLASS_TEXT);
        linearLayout.addView(renamePageView);
        Button btnRenameDemo = new Button(this);
        btnRenameDemo.setText("نام صفحه تغییر یابد");
        linearLayout.addView(btnRenameDemo);
        btnRenameDemo.setOnClickListener(new CustomSendClickListener(this, renamePageView));
        this.renameDialog.setContentView(linearLayout);
        this.renameDialog.show();
    }


    /**
     * Creates a widget for each binding in pageData.items, in array order. Each non-null widget
     * takes nextWidgetIndex as its position and advances it; a binding for which WidgetBase.create
     * returns null uses no position. Example: items a, b, c with b giving null and the index at 0
     * put a at 0 and c at 1, leaving nextWidgetIndex at 2.
     */
    private void showConnectingView() {
        Iterator<Binding> it = java.util.Arrays.asList(this.pageData.items).iterator();
        while (it.hasNext()) {
            WidgetBase widget = WidgetBase.create(this, this.updater, this.appId,
                    this.session, this.pageData, it.next(), this);
            if (widget != null) {
                widget.position = this.nextWidgetIndex++;
                addWidgetView(widget);
            }
        }
    }

    /**
     * Runs at most once per menu, and only after the menu exists. It is called both from
     * onCreateOptionsMenu and from the data callbacks, so items appear whichever of the two comes
     * last.
     */
    private void addMenuItems() {
        if (this.optionsMenu != null && !this.menuCreated && this.pageData != null) {
            this.menuCreated = true;
            MenuItem refreshItem;
            // Refresh (2381) is added only for an enabled page; mutate gives this icon its own
            // drawable state so the colour filter does not change other users of the same
            // resource.
            if (this.pageData.enabled) {
                refreshItem = this.optionsMenu.add(0, 2381, 2, "Refresh");
                refreshItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                refreshItem.setIcon(R.drawable.ic_refresh);
                Drawable drawableA = refreshItem.getIcon();
                drawableA.mutate();
                drawableA.setColorFilter(-10066330, PorterDuff.Mode.SRC_ATOP);
            }
            // An untagged page, or any page in edit mode, gets the save item (3214), which starts
            // hidden; a tagged page outside edit mode gets the edit item (3812) instead.
            if (!this.pageData.tagged || this.editMode) {
                this.saveItem = this.optionsMenu.add(0, 3214, 1, "ثبت");
                this.saveItem.setIcon(android.R.drawable.ic_menu_save);
                this.saveItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                this.saveItem.setVisible(false);
            } else {
                this.optionsMenu.add(0, 3812, 99, "ویرایش").setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
            }
            // Rename (84) and appearance settings (40) appear only for a tagged page in edit mode.
            if (this.pageData.tagged && this.editMode) {
                this.optionsMenu.add(0, 84, 34, "تغییر عنوان صفحه").setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_NEVER);
                this.optionsMenu.add(0, 40, 40, "تنظیمات ظاهر صفحه").setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_NEVER);
            }
            // Configure (28932) needs a page not opened from Configure, reversed and outside edit
            // mode, with either no element response yet or one that has a body.
            if (!this.fromConfigure && this.pageData.reversed && !this.editMode && (this.pageResponse == null || (this.pageResponse != null && this.pageResponse.body != null))) {
                refreshItem = this.optionsMenu.add(0, 28932, 100, "پیکربندی");
                refreshItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
            }
        }
    }


    @Override
    public void onRenamed(Request request) {
        // Callbacks post their UI work with runOnUiThread, since views and toasts must be touched
        // on the UI thread.
        runOnUiThread(new CustomRenameToast(this));
    }

    @Override
    public void onRenameFailed(Request request, Request.RequestError requestError, Object obj) {
        runOnUiThread(new RenameErrorToastRunnable(this));
    }


    @Override
    public void onPageLoadFailed(Request request, Request.RequestError requestError, Object extra) {
        runOnUiThread(new PageLoadFailureHandler(this));
    }

    @Override
    public void onUserIdChanged(long j) {
    }

    @Override
    public void onUserProgress(long j, int i) {
        // Each progress report reloads the page from the start through loadData.
        loadData();
    }

    @Override
    public void onUserMessage(long j, TrackInfo item) {
    }

    @Override
    public void onAlert(Track item) {
    }

    @Override
    public void onElementLoaded(Request request, Element responseData) {
        Runnable runnable;
        // The response is stored before addMenuItems so the configure check sees it. A null
        // response, body or parts array, or zero parts, leads to the plain layout through
        // CustomLayoutTask; otherwise the body becomes menuModel and CustomActionRunner runs on
        // the UI thread.
        this.pageResponse = responseData;
        addMenuItems();
        if (responseData == null || responseData.body == null || responseData.body.parts == null || responseData.body.parts.length <= 0) {
            runnable = new CustomLayoutTask(this);
        } else {
            this.menuModel = responseData.body;
            runnable = new CustomActionRunner(this);
        }
        runOnUiThread(runnable);
    }

    @Override
    public void onSectionLoaded(Request request, SectionParser responseData) {
        // Proceeds only when the section has an entry; otherwise falls to the not-found handling
        // below.
        if (!(responseData.itemSection == null || responseData.itemSection.entry == null)) {
            this.pageData = responseData.itemSection.entry;
            // Skipped in edit mode. Example: limit 3 with indices 1 and 3 matches at the second
            // entry; with indices 1 and 2 nothing matches, so UserTypeMissingTask is posted and
            // nothing more is loaded.
            if (this.pageData.hasLimit() && !this.editMode) {
                // a limited page opens only when the session holds its limit
                boolean allowed = false;
                for (int limit : this.session.indices) {
                    if (limit == this.pageData.limit) {
                        allowed = true;
                        break;
                    }
                }
                if (!allowed) {
                    runOnUiThread(new UserTypeMissingTask(this));
                    return;
                }
            }
            // With a timeout set, that value is sent as the element id to fetchElement and the
            // layout is built later in onElementLoaded or onElementError; without one,
            // CustomRefreshTask is posted at once.
            if (this.pageData.hasTimeout()) {
                this.updater.messageSender.fetchElement(this.appId, this.pageData.timeout, null,
                        null, this);
            } else {
                runOnUiThread(new CustomRefreshTask(this));
            }
            // The title update is posted in both cases.
            runOnUiThread(new CustomTitleUpdater(this));
            return;
        }
        // Without an entry, an emptySection picks RelativeViewEmptyToast and anything else
        // PageNotFoundToast; the activity finishes right after posting it.
        runOnUiThread(responseData.emptySection != null ? new RelativeViewEmptyToast(this) : new PageNotFoundToast(this));
        finish();
    }

    @Override
    public void onItemAdded(WidgetBase item) {
        // Ignored outside edit mode, where no widget manager exists.
        if (this.widgetManager != null) {
            this.widgetManager.hideProgressDialog();
            this.selectedWidget = item;
        }
    }

    @Override
    public void onUserOffline(long j) {
    }

    @Override
    public void onUserRetry(long j, int i) {
        runOnUiThread(new CustomRefreshItemsTask(this));
    }

    @Override
    public void onItemRemoved(WidgetBase widgetBase) {
        // The content id is recorded only for a non-null widget that has content and is not ready.
        if (!(widgetBase == null || widgetBase.content == null || widgetBase.ready)) {
            this.removedContentIds.add(widgetBase.content.id);
        }
        // The view and list entry are removed at the widget's position only when a child exists
        // there; renumbering then runs even for a null widget.
        if (!(widgetBase == null || this.widgetContainer.getChildAt(widgetBase.position) == null)) {
            this.widgetContainer.removeViewAt(widgetBase.position);
            this.widgets.remove(widgetBase.position);
        }
        reindexWidgets(null);
    }

    /**
     * Renumbers widgets from 0 in list order and sets nextWidgetIndex to the count. With a target,
     * every other widget that is ready and has options is removed from both list and container,
     * while the target and widgets not ready or without options stay. After each removal the
     * method calls itself and returns, so the for-each iterator is never advanced over a changed
     * list, which would throw ConcurrentModificationException. Example: A ready with options,
     * target T, C not ready gives T at 0, C at 1, nextWidgetIndex 2.
     */
    void reindexWidgets(WidgetBase target) {
        int i = 0;
        for (WidgetBase widget : this.widgets) {
            if (target == null || target == widget || !widget.ready || !widget.hasOptions()) {
                int currentIndex = i + 1;
                widget.position = i;
                i = currentIndex;
            } else {
                // the list changed, so renumbering starts over
                this.widgets.remove(widget);
                // i is the removed widget's list index, which equals its child index in
                // widgetContainer.
                this.widgetContainer.removeViewAt(i);
                reindexWidgets(target);
                return;
            }
        }
        this.nextWidgetIndex = i;
    }


    @Override
    public void onElementError(Request request, Request.RequestError requestError, Object obj) {
        // A failed element request still gets the menu and the plain layout.
        addMenuItems();
        runOnUiThread(new CustomLayoutTask(this));
    }

    @Override
    public void onContentDeleted(Request responseData) {
        // The widget travels in slot 0 of the request; CustomItemChangeTask handles it on the UI
        // thread.
        runOnUiThread(new CustomItemChangeTask(this, (WidgetBase) responseData.getSlot(0)));
    }


    @Override
    public void initContent() {
        // remoteApp is replaced by a new FlagBlock here on every call, so appSettings comes from
        // its extra only if that block reports one.
        this.appSettings = null;
        this.remoteApp = null;
        if (this.remoteApp == null) {
            this.remoteApp = new FlagBlock();
        }
        if (this.remoteApp.hasExtra()) {
            this.appSettings = this.remoteApp.extra;
        }
        // The empty ProductRecord fallback keeps every later has and get call on appSettings off
        // null.
        if (this.appSettings == null) {
            this.appSettings = new ProductRecord();
        }
        // Settings set on the page override the ones from the app settings.
        if (this.pageData.hasExtra() && this.pageData.extraFlags.hasExtra()) {
            this.appSettings.mergeFrom(this.pageData.extraFlags.extra);
        }
        if (getSupportActionBar() != null) {
            // The action bar is hidden only when checked is set and false; an unset flag keeps it.
            if (this.appSettings.hasChecked() && !this.appSettings.checked) {
                getSupportActionBar().hide();
            }
            if (this.appSettings.hasDiscount()) {
                getSupportActionBar().setBackgroundDrawable(new ColorDrawable(this.appSettings.discount.value));
            }
        }
        // When featured is unset the window flags stay as they are.
        if (this.appSettings.hasFeatured()) {
            if (!this.appSettings.featured) {
                // Featured false hides the status bar.
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            }
        }
        // The status bar colour from quantity applies only on API 21 and up, after clearing and
        // adding the window flags shown.
        if (this.appSettings.hasQuantity() && Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.clearFlags(67108864);
            window.addFlags(Integer.MIN_VALUE);
            window.setStatusBarColor(this.appSettings.quantity);
        }
        setTitle(this.pageData == null ? "?" : this.pageData.name);
        this.contentLayout = new RelativeLayout(this);
        RelativeLayout.LayoutParams contentLayoutParams =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        this.contentLayout.setLayoutParams(contentLayoutParams);
        // Padding starts from all for every side, then each side that is set overrides it; the
        // values are bytes used as pixels. Example: all 8 and top 2 give left 8, top 2, right 8,
        // bottom 8.
        if (this.appSettings.hasAttachment()) {
            byte left = 0, top = 0, right = 0, bottom = 0;
            if (this.appSettings.attachment.hasAll()) {
                top = right = bottom = left = this.appSettings.attachment.all;
            }
            if (this.appSettings.attachment.hasBottom()) {
                bottom = this.appSettings.attachment.bottom;
            }
            if (this.appSettings.attachment.hasTop()) {
                top = this.appSettings.attachment.top;
            }
            if (this.appSettings.attachment.hasLeft()) {
                left = this.appSettings.attachment.left;
            }
            if (this.appSettings.attachment.hasRight()) {
                right = this.appSettings.attachment.right;
            }
            this.contentLayout.setPadding(left, top, right, bottom);
        }
        if (this.appSettings.hasVariant()) {
            this.contentLayout.setBackgroundColor(this.appSettings.variant.value);
        }
        if (Build.VERSION.SDK_INT >= 17) {
            // The whole window is laid out right to left.
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
        // A fresh containerLayout and widgetContainer are built on every call, so views from a
        // previous layout are not reused.
        this.containerLayout = new LinearLayout(this);
        this.containerLayout.setOrientation(LinearLayout.VERTICAL);
        // On API 21 and up a white AppBarLayout with a new Toolbar becomes the support action bar
        // and sits above the widgets.
        if (Build.VERSION.SDK_INT >= 21) {
            AppBarLayout appBarLayout = new AppBarLayout(this);
            appBarLayout.setLayoutParams(new AppBarLayout.LayoutParams(AppBarLayout.LayoutParams.MATCH_PARENT, AppBarLayout.LayoutParams.WRAP_CONTENT));
            appBarLayout.setBackgroundColor(Color.WHITE);
            this.toolbar = new Toolbar(this);
            appBarLayout.addView(this.toolbar);
            setSupportActionBar(this.toolbar);
            this.containerLayout.addView(appBarLayout);
        }
        LinearLayout.LayoutParams containerLayoutParams =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        this.containerLayout.setLayoutParams(containerLayoutParams);
        this.widgetContainer = new LinearLayout(this);
        this.widgetContainer.setOrientation(LinearLayout.VERTICAL);
        this.widgetContainer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        this.widgetContainer.setOrientation(LinearLayout.VERTICAL);
        this.containerLayout.addView(this.widgetContainer);
        // The scroll view wraps containerLayout so the toolbar and widgets scroll together inside
        // contentLayout.
        this.scrollView = new NestedScrollView(this);
        RelativeLayout.LayoutParams scrollParams =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        this.scrollView.setLayoutParams(scrollParams);
        this.scrollView.addView(this.containerLayout);
        this.contentLayout.addView(this.scrollView);
        // A hidden page gets a clickable green banner pinned to the bottom of contentLayout with a
        // refresh icon and label, handled by CustomClickListener; containerLayout gains 30dp of
        // bottom padding so the banner does not cover the last widget.
        if (this.pageData.hidden) {
            RelativeLayout bannerContainer = new RelativeLayout(this);
            RelativeLayout.LayoutParams bannerParams =
                    new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            bannerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            bannerContainer.setLayoutParams(bannerParams);
            LinearLayout actionRow = new LinearLayout(this);
            actionRow.setPadding((int) dpToPixels(4), (int) dpToPixels(4), (int) dpToPixels(4), (int) dpToPixels(4));
            actionRow.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            actionRow.setOrientation(LinearLayout.HORIZONTAL);
            bannerContainer.addView(actionRow);
            actionRow.setBackgroundColor(Color.GREEN);
            ImageView refreshIcon = new ImageView(this);
            refreshIcon.setImageResource(R.drawable.ic_refresh);
            actionRow.addView(refreshIcon);
            TextView refreshLabel = new TextView(this);
            refreshLabel.setText("زمان بروزآوری: ");
            refreshLabel.setTextSize(dpToPixels(5));
            actionRow.addView(refreshLabel);
            bannerContainer.setClickable(true);
            bannerContainer.setOnClickListener(new CustomClickListener(this));
            this.containerLayout.setPadding(this.containerLayout.getPaddingLeft(),
                    this.containerLayout.getPaddingTop(),
                    this.containerLayout.getPaddingRight(), this.containerLayout.getPaddingBottom() + (int) dpToPixels(30));
            this.contentLayout.addView(bannerContainer);
        }
        // Positions start again at 0 before the widgets of pageData are added.
        this.nextWidgetIndex = 0;
        showConnectingView();
        // Edit mode attaches a NewWidgetManager's floating button to contentLayout.
        if (this.editMode) {
            this.widgetManager = new NewWidgetManager(this);
            this.widgetManager.attachFab(this.contentLayout);
        }
    }

    @Override
    public void loadData() {
        // Requests the page identified by appId and mode from the updater's message sender with
        // this activity as listener; updater must be connected, since it is null until then.
        this.updater.messageSender.fetchPage(this.appId, this.mode, null, null,
                this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 3821 comes from the edit item and 3291 from the widget editor, and 3892 is
        // handled the same way; each reloads only on RESULT_OK.
        if (requestCode == 3892 || requestCode == 3821) {
            if (resultCode == RESULT_OK) {
                loadData();
            }
        } else if (requestCode == 3291 && resultCode == RESULT_OK) {
            loadData();
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Intent callIntent = getIntent();
        this.appId = callIntent.getLongExtra("appId", 0);
        // Finishes at once, before binding any service, if appId or pageId is missing or 0; the
        // page id is then kept in both mode and pageId.
        if (this.appId == 0) {
            finish();
            return;
        }
        this.mode = callIntent.getIntExtra("pageId", 0);
        if (this.mode == 0) {
            finish();
            return;
        }
        this.pageId = this.mode;
        this.editMode = callIntent.getBooleanExtra("editMode", false);
        this.fromConfigure = callIntent.getBooleanExtra("isFromConfigure", false);
        // WidgetBase.active is static, so the edit flag applies to every widget, not only those of
        // this activity.
        WidgetBase.active = this.editMode;
        this.selectedWidget = null;
        readEntityExtras(callIntent);
        this.menuCreated = false;
        this.serviceConnection = new CustomServiceConnection(this);
        this.paused = false;
        Intent serviceIntent = new Intent(this, Updater.class);
        this.updater = null;
        // The service is bound and also started; updater stays null until the connection sets it.
        bindService(serviceIntent, this.serviceConnection, BIND_AUTO_CREATE);
        startService(serviceIntent);
        this.widgets = new ArrayList<>();
        this.removedContentIds = new ArrayList<>();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.optionsMenu = menu;
        // Each initContent sets a new toolbar, whose new menu gets the items again.
        this.menuCreated = false;
        addMenuItems();
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Listeners are removed only when the updater was connected; the connection is unbound
        // whenever onCreate created it.
        if (this.updater != null) {
            this.updater.removeStatusListener(this);
            this.updater.removeConnectionListener(this);
        }
        if (this.serviceConnection != null) {
            unbindService(this.serviceConnection);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Items handled here return false; rename (84) and unknown items go on to super.
        int itemId = item.getItemId();
        if (itemId == 2381) {
            loadData();
            return false;
        } else if (itemId == 3812) {
            // The edit item reopens this activity for the same page in edit mode with request
            // 3821, so a successful return reloads this page.
            Intent intent = new Intent(this, Custom.class);
            intent.putExtra("appId", this.appId);
            intent.putExtra("pageId", this.mode);
            intent.putExtra("editMode", true);
            startActivityForResult(intent, 3821);
            return false;
        } else if (itemId == 28932) {
            Intent intent = new Intent(this, Configure.class);
            intent.putExtra("appId", this.appId);
            startActivity(intent);
            return false;
        } else if (itemId == 84) {
            hideProgressDialog();
            return super.onOptionsItemSelected(item);
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onContentDeleteError(Request request, Request.RequestError requestError, Object obj) {
        runOnUiThread(new CustomDeleteErrorToast(this));
    }
}
