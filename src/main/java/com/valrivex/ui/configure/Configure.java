/*
 * Builds the configuration screen for one app, chosen by the "appId" long extra; onCreate finishes
 * at once when that extra is missing or zero, and otherwise binds and starts the Updater service
 * through ConfigureServiceConnection. initContent builds a scrollable column of cards in a fixed
 * order, most of them made by buildCard from lists of MenuItem2 entries that launch an activity
 * class, run a listener or open a notice. The same activity is passed as the callback to every
 * updater.messageSender request it makes, and the handlers that touch views post their work with
 * runOnUiThread. Images come from the Pix picker started with request code 33194; onActivityResult
 * re-encodes each picked image as PNG and uploads it, and a successful upload or delete asks for
 * the session again. The shared typeface field is loaded in initContent before any card is built,
 * because every card builder reads it.
 */
package com.valrivex.ui.configure;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.CardView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.chunk.ItemTable;
import app.chunk.RpcClient;

import com.valrivex.Service.Request;
import com.valrivex.Service.Updater;
import com.valrivex.app.R;
import com.valrivex.ui.adapter.PlaceholderAdapter;
import com.valrivex.ui.page.BaseServiceActivity;
import com.valrivex.ui.page.ManageProduct;
import com.valrivex.ui.widget.PhotoWidget;
import com.fxn.pix.Pix;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Passing this activity as the callback ties three RpcClient callback roles to it (data, progress,
 * upload) along with the service status and adapter listeners. The results of explore loads, image
 * uploads, image deletes and session requests all come back through the overrides below.
 */
public class Configure extends BaseServiceActivity implements Updater.StatusListener, PlaceholderAdapter.Listener, RpcClient.DataCallback, RpcClient.ProgressCallback,
        RpcClient.UploadCallback {

    /**
     * Loaded from assets at the start of initContent, before any add...Card call. A card built
     * before that load would pass a null typeface to each setTypeface call.
     */
    Typeface typeface;
    /**
     * Empty vertical container placed under the title row of the explore-settings card. Nothing in
     * this class adds rows to it, and each addSettingsCard call replaces it with a new layout.
     */
    LinearLayout settingsLayout;

    /**
     * One entry in a card's horizontal menu strip. The constructor used decides its role: a class
     * to launch, a click listener to run, or only a label. No constructor sets both target and
     * listener, and buildCard checks target first.
     */
    class MenuItem2 {
        public MenuItem2(String menuTitle) {
            label = menuTitle;
        }

        public MenuItem2(String menuTitle, View.OnClickListener o) {
            label = menuTitle;
            listener = o;
        }

        public MenuItem2(String menuTitle, Class cls) {
            label = menuTitle;
            target = cls;
        }

        public String label;
        public Class target;
        public View.OnClickListener listener;
    }

    /**
     * Shorthand for a card with no header icons. Both cls and aboutContent are passed as null, so
     * buildCard skips the whole icon group; addUsersCard is the only caller here.
     */
    private CardView buildCard(String title, ArrayList<MenuItem2> menuItems2, ArrayList<View> extraContent) {
        return buildCard(title, menuItems2, extraContent, null, null);
    }

    /**
     * Assembles a card as a vertical column: a title row, a horizontal scroll strip with one bold
     * text per entry, and then any extra views. The title row gets a help icon when aboutContent
     * is non-null and a chevron when cls is non-null. The finished card is returned unattached,
     * and each add...Card method appends it to containerLayout.
     */
    private CardView buildCard(String title, ArrayList<MenuItem2> menuItems2, ArrayList<View> extraContent, Class cls, String aboutContent) {
        CardView cardView = new CardView(this);
        LinearLayout.LayoutParams cardViewLayoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The 5dp margin on every side separates stacked cards. Each (int) cast truncates the
        // value returned by dpToPixels.
        cardViewLayoutParams.setMargins((int) dpToPixels(5), (int) dpToPixels(5), (int) dpToPixels(5), (int) dpToPixels(5));
        cardView.setContentPadding((int) dpToPixels(15), (int) dpToPixels(15), (int) dpToPixels(15), (int) dpToPixels(15));
        cardView.setLayoutParams(cardViewLayoutParams);
        LinearLayout relativeLayout = new LinearLayout(this);
        relativeLayout.setOrientation(LinearLayout.VERTICAL);
        relativeLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        cardView.addView(relativeLayout);
        LinearLayout titleLayout = new LinearLayout(this);
        titleLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        titleLayout.setOrientation(LinearLayout.HORIZONTAL);
        // Width 0 with weight 1 lets the title take all the row space the icon group leaves over.
        // The group's weight 0 keeps it at its wrap-content width at the end of the row.
        LinearLayout.LayoutParams headerTextParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        headerTextParams.weight = 1;
        TextView headerText = new TextView(this);
        headerText.setText(title);
        headerText.setLayoutParams(headerTextParams);
        headerText.setTypeface(typeface, Typeface.BOLD);
        titleLayout.addView(headerText);
        // The icon group is created only when at least one icon will go into it. With both
        // arguments null, the title row holds the title alone.
        if (cls != null || aboutContent != null) {
            LinearLayout chev = new LinearLayout(this);
            chev.setOrientation(LinearLayout.HORIZONTAL);
            final LinearLayout.LayoutParams chevLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            chevLayoutParams.weight = 0;
            chevLayoutParams.gravity = Gravity.CENTER_VERTICAL;
            chev.setLayoutParams(chevLayoutParams);
            if (aboutContent != null) {
                ImageView about = new ImageView(this);
                LinearLayout.LayoutParams aboutLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                aboutLayoutParams.setMargins((int) dpToPixels(10), 0, (int) dpToPixels(10), 0);
                about.setLayoutParams(aboutLayoutParams);
                about.setImageResource(R.drawable.help_circle_outline);
                chev.addView(about);
                // This listener gets the card title and the about text, so each card's help icon
                // carries its own text.
                about.setOnClickListener(new AboutDialogClickListener(this, title, aboutContent));
            }

            if (cls != null) {
                ImageView imageView = new ImageView(this);
                imageView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                imageView.setImageResource(R.drawable.ic_chevron_left);
                // Only the chevron carries cls; tapping the title text or the rest of the card
                // does nothing.
                imageView.setOnClickListener(new ActivityLaunchClickListener(this, cls));
                chev.addView(imageView);
            }
            titleLayout.addView(chev);
        }
        relativeLayout.addView(titleLayout);
        HorizontalScrollView scrollView = new HorizontalScrollView(this);
        relativeLayout.addView(scrollView);
        LinearLayout menuLayout = new LinearLayout(this);
        menuLayout.setOrientation(LinearLayout.HORIZONTAL);
        // The strip is fixed at 100dp high no matter how many entries it holds. Each entry is
        // centred inside it through the gravity set on that entry's layout params.
        menuLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) dpToPixels(100)));
        scrollView.addView(menuLayout);

        for (MenuItem2 menuItem : menuItems2) {
            // Entries with neither a target nor a listener are rendered greyed out, and open the
            // incomplete-section notice when clicked.
            TextView te = new TextView(this);
            te.setText(menuItem.label);
            te.setTypeface(typeface, Typeface.BOLD);
            final LinearLayout.LayoutParams teLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            teLayoutParams.gravity = Gravity.CENTER;
            te.setLayoutParams(teLayoutParams);

            // These margins go onto the params object already given to the text, so they still
            // apply. Each entry takes 60dp of side margin in total; the eight entries of the
            // content card need 480dp for margins alone, and the HorizontalScrollView lets the
            // user scroll through whatever part is wider than the card.
            teLayoutParams.setMargins((int) dpToPixels(30), (int) dpToPixels(10), (int) dpToPixels(30), (int) dpToPixels(10));

            if (menuItem.target != null) {
                // The entry itself is kept as the view's tag, so the listener can reach the entry,
                // and through it the target class, from the clicked view.
                te.setTag(menuItem);
                te.setClickable(true);
                te.setOnClickListener(new TagLaunchClickListener(this));
            } else if (menuItem.listener == null) {
                te.setClickable(true);
                te.setOnClickListener(new IncompleteSectionClickListener(this));
                te.setTextColor(Color.LTGRAY);
            } else {
                te.setClickable(true);
                te.setOnClickListener(menuItem.listener);
            }

            menuLayout.addView(te);
        }

        // Extra views go below the scroll strip, inside the same column. Every caller in this
        // class passes null, and the null check skips this step.
        if (extraContent != null)
            for (View view : extraContent) relativeLayout.addView(view);

        return cardView;
    }

    /**
     * Content card: four entries launch their configure screens, and the four entries built from a
     * label only take the greyed branch in buildCard. The last argument becomes the text behind
     * the help icon.
     */
    private void addContentCard() {
        ArrayList<MenuItem2> menuItems2 = new ArrayList<>();
        menuItems2.add(new MenuItem2("صفحه", ConfigurePage.class));
        menuItems2.add(new MenuItem2("منو", ConfigureMenu.class));
        menuItems2.add(new MenuItem2("تیکت", ConfigureTicket.class));
        menuItems2.add(new MenuItem2("جدول", ConfigureTables.class));
        menuItems2.add(new MenuItem2("پخش زنده"));
        menuItems2.add(new MenuItem2("تلگرام"));
        menuItems2.add(new MenuItem2("اینستاگرام"));
        menuItems2.add(new MenuItem2("وردپرس"));

        CardView contentCardView = buildCard(
                "محتوا",
                menuItems2,
                null,
                null,
                "در این بخش می توانید انواع بخش هایی که باعث نمایش اطلاعات خاصی در برنامه می شود را مدیریت کنید."
        );
        containerLayout.addView(contentCardView);
    }


    /**
     * App-info card, built by hand rather than through buildCard. It has a title row with a
     * chevron, then a row with a 100dp image box and a 100dp-high column holding the name and
     * credit texts. The whole card opens DetailLaunchClickListener, while the image box and the
     * credit row have their own clickable listeners, and those take the tap when it lands on them.
     */
    private void addAppInfoCard() {
        CardView appInfoCardView = new CardView(this);
        LinearLayout.LayoutParams cardViewLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        cardViewLayoutParams.setMargins((int) dpToPixels(5), (int) dpToPixels(5), (int) dpToPixels(5), (int) dpToPixels(5));
        appInfoCardView.setRadius(dpToPixels(5));
        appInfoCardView.setPadding((int) dpToPixels(5), (int) dpToPixels(5), (int) dpToPixels(5), (int) dpToPixels(5));
        appInfoCardView.setContentPadding((int) dpToPixels(5), (int) dpToPixels(10), (int) dpToPixels(5), 0);

        // setElevation exists only from API 21; on older devices the card keeps its default
        // shadow.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            appInfoCardView.setElevation(dpToPixels(5));

        appInfoCardView.setLayoutParams(cardViewLayoutParams);

        LinearLayout relativeLayout = new LinearLayout(this);
        relativeLayout.setOrientation(LinearLayout.VERTICAL);
        relativeLayout.setPadding((int) dpToPixels(10), (int) dpToPixels(5), (int) dpToPixels(10), (int) dpToPixels(5));
        // Fixed 100dp height, the same as the image box beside it, so the two line up in the row.
        relativeLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) dpToPixels(100)));

        LinearLayout nameBar = new LinearLayout(this);

        nameBar.setOrientation(LinearLayout.HORIZONTAL);
        TextView name = new TextView(this);
        // session.title is read once, while the card is built; this text does not change unless
        // the cards are built again.
        name.setText("نام برنامه: " + session.title);
        name.setTypeface(typeface, Typeface.BOLD);
        nameBar.addView(name);
        relativeLayout.addView(nameBar);

        LinearLayout creditBar = new LinearLayout(this);
        creditBar.setOrientation(LinearLayout.HORIZONTAL);
        TextView credit = new TextView(this);
        credit.setText("موجودی برنامه: 0 ریال");
        credit.setTypeface(typeface);
        creditBar.addView(credit);
        creditBar.setClickable(true);
        // Only the credit row is clickable here; the name row has no listener, so a tap there
        // reaches the card's own listener.
        creditBar.setOnClickListener(new CreditClickListener(this));
        relativeLayout.addView(creditBar);

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        final RelativeLayout imageLayout = new RelativeLayout(this);
        final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                (int) dpToPixels(100),
                (int) dpToPixels(100)
        );
        imageLayout.setLayoutParams(params);
        imageLayout.setPadding((int) dpToPixels(2), (int) dpToPixels(2), (int) dpToPixels(2), (int) dpToPixels(2));

        LinearLayout imageOverlayLayout = new LinearLayout(this);
        imageOverlayLayout.setOrientation(LinearLayout.HORIZONTAL);
        // The edit strip is 20dp high and pinned to the bottom edge of the 100dp image box.
        final RelativeLayout.LayoutParams imageOverLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) dpToPixels(20));
        imageOverLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        imageOverlayLayout.setLayoutParams(imageOverLayoutParams);
        ImageView imageOverlayIcon = new ImageView(this);
        imageOverlayIcon.setImageResource(android.R.drawable.ic_menu_edit);

        // setImageTintList needs API 21; below that, the edit icon is shown without the green
        // tint.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            imageOverlayIcon.setImageTintList(ColorStateList.valueOf(Color.GREEN));

        imageOverlayLayout.addView(imageOverlayIcon);
        imageLayout.addView(imageOverlayLayout);

        TextView imageOverlayText = new TextView(this);
        imageOverlayText.setText("ویرایش تصویر");
        imageOverlayText.setTextSize(dpToPixels(4));
        imageOverlayText.setTypeface(typeface);
        imageOverlayLayout.addView(imageOverlayText);

        // The widget is built with the bound updater and appId. It is added to the box only when
        // session.hasKey() is true, so an app without a key shows only the edit strip in its image
        // box.
        PhotoWidget imageView = new PhotoWidget(this, updater, appId, null);

        if (session.hasKey()) {
            imageView.imageBytes = session.key;
            imageView.preferHaLoad = true;
            imageView.setImageLayout(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            imageLayout.addView(imageView.createView());
        }

        // Tapping anywhere in the image box, the photo included, goes to PopupMenuClickListener
        // rather than to the card's detail listener.
        imageLayout.setOnClickListener(new PopupMenuClickListener(this));

        layout.addView(imageLayout);
        layout.addView(relativeLayout);

        LinearLayout appInfoTitleLayout = new LinearLayout(this);
        appInfoTitleLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout titleRow = new LinearLayout(this);
        titleRow.setOrientation(LinearLayout.HORIZONTAL);
        TextView appInfoText = new TextView(this);
        appInfoText.setText("اطلاعات برنامه");
        appInfoText.setTypeface(typeface, Typeface.BOLD);
        final LinearLayout.LayoutParams appInfoTextlayoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        appInfoTextlayoutParams.weight = 1;
        appInfoText.setLayoutParams(appInfoTextlayoutParams);

        ImageView chev = new ImageView(this);
        chev.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        chev.setImageResource(R.drawable.ic_chevron_left);
        titleRow.addView(appInfoText);
        titleRow.addView(chev);

        appInfoTitleLayout.addView(titleRow);
        appInfoTitleLayout.addView(layout);
        appInfoCardView.addView(appInfoTitleLayout);

        // Card-level click, used for taps outside the image box and the credit row.
        appInfoCardView.setOnClickListener(new DetailLaunchClickListener(this));
        containerLayout.addView(appInfoCardView);
    }

    /**
     * Explore-settings card, built by hand with both the help icon and the chevron always present.
     * The whole card is clickable through ExploreClickListener, and the help icon has its own
     * HelpDialogClickListener. A new settingsLayout is placed under the title row on each call.
     */
    private void addSettingsCard() {
        CardView settingsCardView = new CardView(this);

        settingsCardView.setClickable(true);
        settingsCardView.setOnClickListener(new ExploreClickListener(this));


        LinearLayout.LayoutParams cardViewLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        cardViewLayoutParams.setMargins((int) dpToPixels(5), (int) dpToPixels(5), (int) dpToPixels(5), (int) dpToPixels(5));
        settingsCardView.setRadius(dpToPixels(5));
        settingsCardView.setPadding((int) dpToPixels(5), (int) dpToPixels(5), (int) dpToPixels(5), (int) dpToPixels(5));
        settingsCardView.setContentPadding((int) dpToPixels(15), (int) dpToPixels(15), (int) dpToPixels(15), (int) dpToPixels(15));

        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            settingsCardView.setElevation(dpToPixels(5));

        settingsCardView.setLayoutParams(cardViewLayoutParams);

        LinearLayout relativeLayout = new LinearLayout(this);
        relativeLayout.setOrientation(LinearLayout.VERTICAL);
        relativeLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout titleLayout = new LinearLayout(this);
        titleLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        titleLayout.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams headerTextParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        headerTextParams.weight = 1;

        TextView headerText = new TextView(this);
        headerText.setText("تنظیمات کاوش");
        headerText.setTypeface(typeface, Typeface.BOLD);
        titleLayout.addView(headerText);
        // Setting the params after addView still applies them, because the layout reads them on
        // the next measure pass.
        headerText.setLayoutParams(headerTextParams);

        LinearLayout chev = new LinearLayout(this);
        chev.setOrientation(LinearLayout.HORIZONTAL);
        final LinearLayout.LayoutParams chevLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        chevLayoutParams.weight = 0;
        chevLayoutParams.gravity = Gravity.CENTER_VERTICAL;
        chev.setLayoutParams(chevLayoutParams);

        ImageView about = new ImageView(this);
        LinearLayout.LayoutParams aboutLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        aboutLayoutParams.setMargins((int) dpToPixels(10), 0, (int) dpToPixels(10), 0);
        about.setLayoutParams(aboutLayoutParams);
        about.setImageResource(R.drawable.help_circle_outline);
        chev.addView(about);

        ImageView imageView = new ImageView(this);
        imageView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        imageView.setImageResource(R.drawable.ic_chevron_left);
        chev.addView(imageView);
        titleLayout.addView(chev);

        relativeLayout.addView(titleLayout);

        about.setOnClickListener(new HelpDialogClickListener(this));
        // Creating the container here means settingsLayout is null until this card is built, and
        // after that it refers to the newest card's container.
        settingsLayout = new LinearLayout(this);
        settingsLayout.setOrientation(LinearLayout.VERTICAL);
        relativeLayout.addView(settingsLayout);
        settingsCardView.addView(relativeLayout);
        containerLayout.addView(settingsCardView);

    }

    /**
     * Connections card: four entries launch screens (SMS, notification, bank gateway and so on)
     * and the other eleven are label-only, so they are greyed and open the incomplete-section
     * notice.
     */
    private void addConnectionsCard() {
        ArrayList<MenuItem2> menuItems2 = new ArrayList<>();
        menuItems2.add(new MenuItem2("پیامک", ConfigureInterfaceSms.class));
        menuItems2.add(new MenuItem2("Notification", ConfigureNotification.class));
        menuItems2.add(new MenuItem2("تلگرام"));
        menuItems2.add(new MenuItem2("اینستاگرام"));
        menuItems2.add(new MenuItem2("پرداخت آنلاین", ConfigureInterfaceBankGateway.class));
        menuItems2.add(new MenuItem2("وردپرس"));
        menuItems2.add(new MenuItem2("POS"));
        menuItems2.add(new MenuItem2("USSD"));
        menuItems2.add(new MenuItem2("چاپگر"));
        menuItems2.add(new MenuItem2("اسکنر"));
        menuItems2.add(new MenuItem2("بارکدخوان"));
        menuItems2.add(new MenuItem2("تلویزیون"));
        menuItems2.add(new MenuItem2("اثر انگشت"));
        menuItems2.add(new MenuItem2("API"));
        menuItems2.add(new MenuItem2("DLL"));

        CardView contentCardView = buildCard(
                "رابط ها",
                menuItems2, null,
                null, "در این بخش می توانید تنظیمات اتصال برنامه به دیگر سیستم ها را مدیریت کنید.");
        containerLayout.addView(contentCardView);
    }

    /**
     * Starts the Pix picker with request code 33194, the same code onActivityResult checks before
     * uploading. onRequestPermissionsResult calls this once request 382 has been granted.
     */
    final void openImagePicker() {
        Pix.start(this, 33194);
        Intent pickPhoto = new Intent();
        pickPhoto.setType("image/*");
        pickPhoto.setAction(Intent.ACTION_PICK);
    }

    /**
     * Sales card: products open ManageProduct from the page package, product categories open
     * ConfigureProduct, and the two label-only entries are greyed.
     */
    private void addSalesCard() {
        ArrayList<MenuItem2> menuItems2 = new ArrayList<>();
        menuItems2.add(new MenuItem2("محصولات", ManageProduct.class));
        menuItems2.add(new MenuItem2("دسته محصولات", ConfigureProduct.class));
        menuItems2.add(new MenuItem2("سفارشات"));
        menuItems2.add(new MenuItem2("رویدادها"));

        CardView contentCardView = buildCard("فروشگاه", menuItems2, null, null,
                "در این بخش می توانید قابلیت های فروشگاهی برنامه را مدیریت کنید.");
        containerLayout.addView(contentCardView);
    }


    /**
     * Requests card: every entry has its own click listener, so none of them is greyed and none
     * goes through the tag-launch path in buildCard.
     */
    private void addRequestsCard() {
        ArrayList<MenuItem2> menuItems2 = new ArrayList<>();
        menuItems2.add(new MenuItem2("استعلام", new CheckTicketClickListener(this)));
        menuItems2.add(new MenuItem2("نوبت دهی", new ScheduleTicketClickListener(this)));
        menuItems2.add(new MenuItem2("سفارش", new OpenOrderTicketClickListener(this)));
        menuItems2.add(new MenuItem2("سایر", new OpenOtherTicketClickListener(this)));

        CardView contentCardView = buildCard(
                "درخواست ها",
                menuItems2, null,
                null, "در این بخش می توانید انواع درخواست ها را ایجاد یا مدیریت کنید تا به شکل دلخواه بتوانید با کاربران خود تعامل داشته باشید.");
        containerLayout.addView(contentCardView);
    }

    /**
     * The only card built with the short overload, so it has no help icon and no chevron.
     */
    private void addUsersCard() {
        ArrayList<MenuItem2> menuItems2 = new ArrayList<>();
        menuItems2.add(new MenuItem2("لیست", UserList.class));
        menuItems2.add(new MenuItem2("کاربران دلخواه", ConfigureUser.class));

        CardView contentCardView = buildCard("کاربران", menuItems2, null);
        containerLayout.addView(contentCardView);
    }


    /**
     * Explore items come back here as an ItemTable. Rendering is posted to the UI thread, because
     * the renderer works on views.
     */
    @Override
    public void onItemsLoaded(Request request, ItemTable i) {
        runOnUiThread(new ProductListRenderer(this, i));
    }

    /**
     * The error toast is posted to the UI thread as well; the type argument is not used.
     */
    @Override
    public void onImageDeleteError(Request request, Request.RequestError requestError, Object typ) {
        runOnUiThread(new ImageDeleteErrorToast(this));
    }

    /**
     * Builds a new view tree (contentLayout holding a NestedScrollView holding the vertical
     * containerLayout) and stores it in the inherited fields. Cards are appended to
     * containerLayout in call order, which is also their order on screen from top to bottom.
     * setContentView then puts the new tree in place of any earlier one.
     */
    @Override
    public void initContent() {
        contentLayout = new RelativeLayout(this);
        contentLayout.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        scrollView = new NestedScrollView(this);
        scrollView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        contentLayout.addView(scrollView);

        containerLayout = new LinearLayout(this);
        containerLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        containerLayout.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(containerLayout);

        // Must come before the first add...Card call, since every card reads typeface while it is
        // being built.
        typeface = Typeface.createFromAsset(getAssets(), "fonts/IRANSansWeb.ttf");

        addAppInfoCard();
        addSettingsCard();
        addUsersCard();
        addSalesCard();
        addRequestsCard();
        addContentCard();
        addConnectionsCard();

        scrollView.setBackgroundColor(0xFFF2F2F2);


        setContentView(contentLayout);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        }

        // Right-to-left layout needs API 17. It is applied here and in onCreate, so the direction
        // is set whichever of the two runs last.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
    }

    @Override
    public void loadData() {
        // The app's explore rows come back through the DataCallback methods of this activity. The reload
        // task below is posted right away and does not wait for that load to finish.
        updater.messageSender.requestExploreItems(appId, null, null, this);
        runOnUiThread(new ConfigureReloadTask(this));
    }

    /**
     * Handles two cases only: picker results for request 33194 with RESULT_OK, and the exact pair
     * 3822 with result 857, which closes this screen. Any other code or result is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 33194 && resultCode == Activity.RESULT_OK) {
            // A result delivered to a recreated screen before the service is bound is dropped.
            if (data == null || updater == null) {
                return;
            }
            // The list of picked file paths that Pix puts into the result intent.
            ArrayList<String> returnValue = data.getStringArrayListExtra(Pix.IMAGE_RESULTS);

            // Each path is decoded into a bitmap and re-encoded as PNG; PNG is lossless, so the
            // quality value of 100 has no effect. The bytes are uploaded with the path string as
            // the name, and the result comes back through onImageUploaded or onImageUploadError.
            for (String s : returnValue) {
                File file = new File(s);
                Bitmap myBitmap = BitmapFactory.decodeFile(s);
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                myBitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                byte[] byteArray = stream.toByteArray();
                updater.messageSender.uploadImage(appId, s, byteArray, null, null, this);
            }

            // After the Pix list, a data URI in the intent, if there is one, takes a second upload
            // path. The Pix upload path above runs first in every case.
            Uri imageUri = data.getData();

            if (imageUri == null) {
                return;
            }

            String imageString = "" + imageUri;
            String path = imageUri.getPath();
            File imageFile = new File(imageString);
            String name = imageFile.getName();

            if (imageUri == null) {
                return;
            }

            // getBitmap can throw IOException; the stack trace is printed and this upload is
            // skipped, while uploads already sent above go ahead.
            try {
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), imageUri);
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                byte[] b = stream.toByteArray();
                updater.messageSender.uploadImage(appId, name, b, null, null, this);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Only this exact pair of request and result codes finishes the activity; any other result
        // for request 3822 leaves it open.
        if (requestCode == 3822 && resultCode == 857) {
            finish();
        }
    }

    /**
     * Reads appId from the intent, then binds and starts the Updater service. Because the service
     * is started as well as bound, it keeps running after onDestroy unbinds it. updater is cleared
     * before binding, so code that runs before the connection is made can find it null, as
     * onActivityResult checks.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra gives the default 0, which the check below treats the same as an
        // explicit 0.
        appId = (long) getIntent().getLongExtra("appId", 0);
        if (appId == 0) {
            finish();
            // Returning at once skips binding, so for a zero appId no service connection is made
            // from here.
            return;
        }
        serviceConnection = new ConfigureServiceConnection(this);
        Intent serviceIntent = new Intent(this, Updater.class);
        updater = null;
        bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
        startService(serviceIntent);

        // The support action bar may be absent, depending on the theme, so every call on it is
        // guarded.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("پیکربندی برنامه");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        }
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1)
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
    }

    /**
     * Removes this activity as a status listener only once updater is set, and unbinds only when a
     * connection object exists. This covers a screen closed before the service connected, or one
     * that finished early for a zero appId.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (updater != null) updater.removeStatusListener(this);
        if (serviceConnection != null) unbindService(serviceConnection);
    }


    /**
     * Only request code 382 is handled. A grant opens the image picker. An empty grantResults
     * array, which a cancelled request produces, counts as a denial and shows the denied-access
     * toast.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case 382: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openImagePicker();
                } else {
                    Toast.makeText(this, "دسترسی به گالری تایید نشد.", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    public boolean hasStoragePermission() {
        // Below API 23 this returns true without calling checkSelfPermission, which exists only
        // from that level on; there the permission is granted at install time.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Load errors are dropped; the screen keeps whatever it already shows.
     */
    @Override
    public void onLoadError(Request request, Request.RequestError requestError, Object type) {

    }

    /**
     * After a delete, the session is requested again with this activity as its callback, so the
     * session data behind the app-info image, read through session.hasKey() and session.key when
     * the card was built, can be fetched again.
     */
    @Override
    public void onImageDeleted(Request request) {
        updater.messageSender.requestSession(appId, null, null, this);
    }

    /**
     * The failure toast is posted to the UI thread, in the same way as the delete error.
     */
    @Override
    public void onImageUploadError(Request request, Request.RequestError requestError, Object type) {
        runOnUiThread(new ImageAddErrorToast(this));
    }

    /**
     * A successful upload triggers the same session request as a delete, so both image changes
     * refresh the session in one way.
     */
    @Override
    public void onImageUploaded(Request request) {
        updater.messageSender.requestSession(appId, null, null, this);
    }

}
