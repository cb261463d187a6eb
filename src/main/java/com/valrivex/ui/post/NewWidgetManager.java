/*
 * Presents a picker of widget types, arranged as categories holding sections holding items, either
 * as its own activity or driven from another activity. As an activity, onCreate checks appId and
 * pageId and binds the Updater through WidgetManagerConnection, and loadData posts
 * WidgetManagerStarter so initContent builds the picker on the UI thread. Clicking an item
 * launches WidgetEditor with request code 8942, and a RESULT_OK for that code finishes this
 * activity with RESULT_OK too. Built with another activity as host, attachFab adds a floating
 * button that opens the picker activity for result, or re-shows the picker dialog in dialogMode.
 */
package com.valrivex.ui.post;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.valrivex.Service.Updater;
import com.valrivex.ui.page.BaseServiceActivity;

import java.util.ArrayList;

public class NewWidgetManager extends BaseServiceActivity {
    FloatingActionButton fab;
    LinearLayout rootLayout;
    LinearLayout contentLayout3;
    /**
     * Top-level categories in the order their buttons are listed; filled by buildCategories and
     * its three helpers.
     */
    ArrayList<WidgetCategory> categories;
    /**
     * Defaults to false; when true, attachFab builds the picker and shows it in a Dialog on the
     * host instead of starting a separate activity.
     */
    boolean dialogMode = false;
    Typeface typeface;
    TextView hintView;
    private Dialog dialog;
    /**
     * Context for every view the picker builds and the activity whose appId, pageId and updater
     * are used; onCreate sets it to this activity, the one-argument constructor to the calling
     * activity.
     */
    private BaseServiceActivity host;

    /**
     * Android creates activities through a public no-argument constructor; host is assigned later
     * in onCreate.
     */
    public NewWidgetManager()
    {

    }

    public NewWidgetManager(BaseServiceActivity baseX)
    {
        host = baseX;
    }

    /**
     * Wraps rootLayout in a Dialog on the host and makes the dialog window full width with height
     * fitting its content; rootLayout must already be built, which attachFab does first in
     * dialogMode.
     */
    private void showConnectingView()
    {
        dialog = new Dialog(host);
        dialog.setContentView(rootLayout);
        dialog.show();

        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        // Copying the current attributes keeps the rest of the window settings and changes only
        // its size.
        layoutParams.copyFrom(dialog.getWindow().getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(layoutParams);
    }

    /**
     * Builds the two-pane picker into rootLayout: a 100dp-wide scrolling column of category
     * buttons next to contentLayout3, the pane each category fills with its panel.
     */
    private void buildCategories()
    {
        ScrollView categoriesScrollView = new ScrollView(host);
        categoriesScrollView.setLayoutParams(new LinearLayout.LayoutParams((int)host.dpToPixels(100), ViewGroup.LayoutParams.MATCH_PARENT));
        LinearLayout categoryListView = new LinearLayout(host);
        categoryListView.setLayoutParams(new LinearLayout.LayoutParams((int)host.dpToPixels(100), ViewGroup.LayoutParams.MATCH_PARENT));
        categoryListView.setOrientation(LinearLayout.VERTICAL);
        // contentLayout3 and categories must exist before any WidgetCategory is built, since each
        // category keeps contentLayout3 as its container and is appended to categories.
        contentLayout3 = new LinearLayout(host);
        contentLayout3.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        categories = new ArrayList<WidgetCategory>();

        //Text
        WidgetCategory Text = new WidgetCategory(host, "متن", contentLayout3);
        WidgetSection TextSimple = new WidgetSection(host, Text, "ساده");

        TextSimple.items.add(new WidgetItem(host, TextSimple, "متن", "Paragraph"));

        TextSimple.items.add(new WidgetItem(host, TextSimple, "شماره تلفن", "Phone"));
        TextSimple.items.add(new WidgetItem(host, TextSimple, "سایت", "Url"));
        TextSimple.items.add(new WidgetItem(host, TextSimple, "تلگرام", "Telegram"));

        Text.sections.add(TextSimple);

        WidgetSection TextTitles = new WidgetSection(host, Text, "تیتر");
        TextTitles.items.add(new WidgetItem(host, TextTitles, "تیتر", "Header"));
        Text.sections.add(TextTitles);

        WidgetSection TextLine = new WidgetSection(host, Text, "خط");
        TextLine.items.add(new WidgetItem(host, TextLine, "خط افقی", "HorizontalLine"));
        Text.sections.add(TextLine);

        WidgetSection TextList = new WidgetSection(host, Text, "لیست");
        TextList.items.add(new WidgetItem(host, TextList, "شمارشی", "List1"));
        TextList.items.add(new WidgetItem(host, TextList, "غیرشمارشی", "List2"));
        Text.sections.add(TextList);

        categories.add(Text);

        //picture
        WidgetCategory Picture = new WidgetCategory(host, "تصویر", contentLayout3);
        WidgetSection PictureItems = new WidgetSection(host, Picture, "ساده");
        PictureItems.items.add(new WidgetItem(host, PictureItems, "تصویر", "Image"));
        PictureItems.items.add(new WidgetItem(host, PictureItems, "ویدئو", "Video"));
        Picture.sections.add(PictureItems);

        WidgetSection PictureGallery = new WidgetSection(host, Picture, "گالری");
        PictureGallery.items.add(new WidgetItem(host, PictureGallery, "تصویر", "ImageGallery"));
        Picture.sections.add(PictureGallery);
        categories.add(Picture);

        // The helpers append the product, content and last categories after Text and Picture,
        // giving five buttons in that order; they rely on contentLayout3 and categories already
        // being set.
        buildProductCategory();
        buildContentCategory();
        buildServiceCategory();

        TextView subject = new TextView(this);
        subject.setText("انتخاب دسته");
        subject.setTypeface(typeface, Typeface.BOLD);

        rootLayout = new LinearLayout(host);
        // With a right-to-left direction on API 17 and up, the first child, the category column,
        // sits at the right edge and the content pane to its left.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
            rootLayout.setLayoutDirection(LinearLayout.LAYOUT_DIRECTION_RTL);
        }
        rootLayout.setOrientation(LinearLayout.HORIZONTAL);
        rootLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));


        // Each button's click replaces contentLayout3's children with that category's panel, so
        // only one panel shows at a time.
        for (WidgetCategory category: categories)
        {
            View button = category.createButton();
            categoryListView.addView(button);
        }
        categoriesScrollView.addView(categoryListView);
        rootLayout.addView(categoriesScrollView);

        // Loaded after the buttons are made; initContent reuses this typeface for hintView once
        // buildCategories returns.
        typeface =  Typeface.createFromAsset(host.getAssets(),"fonts/IRANSansWeb.ttf");
        TextView showOptionHint = new TextView(host);
        showOptionHint.setText("لطفا یک نوع را انتخاب کنید.");
        showOptionHint.setTypeface(typeface);
        // This hint fills the content pane until the first category button click removes it.
        contentLayout3.addView(showOptionHint);
        rootLayout.addView(contentLayout3);
    }

    /**
     * Adds the content category with four sections; the type strings are what
     * WidgetItemClickListener passes to WidgetEditor.
     */
    private void buildContentCategory() {

        WidgetCategory Content = new WidgetCategory(host, "محتوا", contentLayout3);
        WidgetSection ContentItems = new WidgetSection(host, Content, "چت");
        ContentItems.items.add(new WidgetItem(host, ContentItems, "چت", "Chat"));
        ContentItems.items.add(new WidgetItem(host, ContentItems, "پخش زنده", "Live"));
        Content.sections.add(ContentItems);

        WidgetSection ContentAdvertisement = new WidgetSection(host, Content, "موارد اضافی");
        ContentAdvertisement.items.add(new WidgetItem(host, ContentAdvertisement, "تبلیغات", "Ads"));
        Content.sections.add(ContentAdvertisement);

        WidgetSection ContentPost = new WidgetSection(host, Content, "بلاگ");
        ContentPost.items.add(new WidgetItem(host, ContentPost, "بلاگ", "Post"));
        Content.sections.add(ContentPost);
        WidgetSection ContentTable = new WidgetSection(host, Content, "جدول");
        ContentTable.items.add(new WidgetItem(host, ContentTable, "نمایش", "TableEntry"));
        Content.sections.add(ContentTable);
        categories.add(Content);
    }

    /**
     * Adds the last category, with two one-item sections typed Column and Ticket.
     */
    private void buildServiceCategory() {
         WidgetCategory service = new WidgetCategory(host, "سایر", contentLayout3);
         WidgetSection serviceItem = new WidgetSection(host, service, "ترکیبی");
         serviceItem.items.add(new WidgetItem(host, serviceItem, "ستون", "Column"));
         service.sections.add(serviceItem);

         WidgetSection storeItem = new WidgetSection(host, service, "مغازه");
         storeItem.items.add(new WidgetItem(host, storeItem, "استعلام وضعیت باز بودن مغازه", "Ticket"));
         service.sections.add(storeItem);

        categories.add(service);
    }

    /**
     * Adds the product category, with two one-item sections typed HorizontalProductList and
     * ProductOrder.
     */
    private void buildProductCategory() {
        WidgetCategory Product = new WidgetCategory(host, "محصول", contentLayout3);
        WidgetSection ProductList = new WidgetSection(host, Product, "لیست");
        ProductList.items.add(new WidgetItem(host, ProductList, "لیست محصولات", "HorizontalProductList"));
        Product.sections.add(ProductList);
        WidgetSection ProductOrder = new WidgetSection(host, Product, "سفارش");
        ProductOrder.items.add(new WidgetItem(host, ProductOrder, "فرم سفارش محصول", "ProductOrder"));
        Product.sections.add(ProductOrder);
        categories.add(Product);
    }

    /**
     * Places a floating button at the bottom-right of the given layout, 5dp from the right and
     * bottom edges; in dialogMode the picker is built and its dialog shown straight away.
     */
    public void attachFab(RelativeLayout rootLayout)
    {
        if (dialogMode)
        {
            buildCategories();
        }
        if (dialogMode)
        {
            showConnectingView();
        }

        fab = new FloatingActionButton(host);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lp.setMargins(0,0,(int)host.dpToPixels(5),(int)host.dpToPixels(5));
        fab.setLayoutParams(lp);
        // The click goes through WidgetManagerClickListener to hideProgressDialog.
        fab.setOnClickListener(new WidgetManagerClickListener(this));
        rootLayout.addView(fab);
    }

    @Override
    public void initContent()
    {
        buildCategories();

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);

        hintView = new TextView(this);
        hintView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        hintView.setText("لطفا یک دسته را انتخاب کنید");
        hintView.setGravity(Gravity.CENTER);
        hintView.setTypeface(typeface, Typeface.BOLD);
        layout.addView(rootLayout);
        setContentView(layout);

        // Applies right-to-left to the whole window on API 17 and up, matching rootLayout.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
            getWindow().getDecorView().setLayoutDirection(LinearLayout.LAYOUT_DIRECTION_RTL);
        }
    }


    @Override
    public void loadData()
    {
        runOnUiThread(new WidgetManagerStarter(this));
    }

    @Override
    public void onActivityResult (int requestCode,
                                  int resultCode,
                                  Intent data)
    {
        // 8942 is the request code WidgetItemClickListener uses for WidgetEditor; only a
        // successful edit closes the picker, and any other result leaves it open for another
        // choice.
        if ((requestCode == 8942) && (resultCode == RESULT_OK))
        {
            setResult(BaseServiceActivity.RESULT_OK);
            finish();
        }
    }

    @Override
    protected void onCreate (Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        appId = intent.getLongExtra("appId", 0);
        // Missing ids read as 0 and close the activity before the service is bound.
        if (appId == 0)
        {
            finish();
            return;
        }
        pageId = intent.getIntExtra("pageId",0);
        if (pageId ==0)
        {
            finish();
            return;
        }
        serviceConnection = new WidgetManagerConnection(this);
        Intent intentService = new Intent(this, Updater.class);
        updater = null;
        // Binding hands the Updater to WidgetManagerConnection, which closes the activity if not
        // signed in; startService keeps the service running after onDestroy unbinds.
        bindService(intentService, serviceConnection, Context.BIND_AUTO_CREATE);
        startService(intentService);
        setTitle("افزودن آیتم");
        // host must be this activity before initContent runs, because every picker view uses host
        // as its context.
        host = this;

    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Undoes the listener registration made in WidgetManagerConnection.onServiceConnected.
        if (updater!=null) {
            updater.removeStatusListener(this);
        }
        if (serviceConnection != null) {
            unbindService(serviceConnection);
        }
    }

    /**
     * Runs on a floating button click: in dialogMode it shows the dialog built by attachFab again;
     * otherwise it needs a signed-in Updater on the host and starts this class as a new activity
     * for result code 3892, passing the host's appId and pageId.
     */
    public void hideProgressDialog()
    {
        if (dialogMode)
        {
            dialog.show();
        } else {
            // Without a sign-in only a short toast appears and nothing is opened.
            if (!host.updater.isSignedIn())
            {
                Toast.makeText(host, "اتصال برقرار نیست.", Toast.LENGTH_SHORT).show();
                return;
            }
            Intent intent = new Intent(host, NewWidgetManager.class);
            intent.putExtra("appId", host.appId);
            intent.putExtra("pageId", host.pageId);
            host.startActivityForResult(intent, 3892);
        }
    }
}
