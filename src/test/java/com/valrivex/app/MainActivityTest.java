package com.valrivex.app;

import static com.valrivex.Service.Host.await;
import static com.valrivex.Service.Host.config;
import static com.valrivex.Service.Host.tap;
import static com.valrivex.Service.Host.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;

import com.valrivex.Service.Host;
import com.valrivex.Service.Updater;
import com.valrivex.ui.configure.Configure;
import com.valrivex.ui.page.About;
import com.valrivex.ui.page.AppCreate;
import com.valrivex.ui.page.ExploreApp;
import com.valrivex.ui.page.MobileVerify;
import com.valrivex.ui.page.MyAppList;
import com.valrivex.ui.page.ProductDetail;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** The main screen, its drawer and the entries, as a user starts them. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    Host host;
    Updater updater;

    @Before
    public void setUp() throws Exception {
        host = new Host();
        config().edit().putBoolean("welcomeShown", true).commit();
        updater = host.serve();
    }

    @After
    public void tearDown() throws Exception {
        host.stop();
    }

    MainActivity launch() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        await(() -> activity.loadingLayout.getVisibility() == View.GONE || activity.isFinishing());
        return activity;
    }

    View screen(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Opens the drawer and taps one of its items. */
    void drawer(MainActivity activity, String item) {
        activity.drawerLayout2.openDrawer(Gravity.START, false);
        shadowOf(Looper.getMainLooper()).idle();
        tap(activity.drawerLayout2.getChildAt(1), item);
    }

    @Test
    public void listShowsTheUsersOwnAndJoinedApps() {
        host.server.addApp(updater.userId, "کتاب فروشی");
        host.server.follow(updater.userId, host.server.addApp(999, "کافه"));
        host.server.addApp(999, "نانوایی");
        MainActivity activity = launch();
        assertTrue(texts(activity.recyclerView).containsAll(java.util.List.of("کتاب فروشی", "کافه")));
        assertFalse(texts(screen(activity)).contains("نانوایی"));
    }

    @Test
    public void emptyListShowsTheLoginButtonUntilVerified() {
        MainActivity activity = launch();
        assertTrue(texts(screen(activity)).containsAll(java.util.List.of("هنوز برنامه ای ندارید.", "تایید شماره موبایل")));
    }

    @Test
    public void searchKeepsTheMatchingApps() {
        host.server.addApp(updater.userId, "کتاب فروشی");
        host.server.addApp(updater.userId, "کافه");
        MainActivity activity = launch();
        EditText search = (EditText) ((android.view.ViewGroup) activity.recyclerView.getParent().getParent()).getChildAt(2);
        search.setText("کتاب");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, activity.recyclerView.getAdapter().getItemCount());
        assertTrue(texts(activity.recyclerView).contains("کتاب فروشی"));
    }

    @Test
    public void tappingACardOpensTheAppPage() {
        long appId = host.server.addApp(updater.userId, "کتاب فروشی");
        MainActivity activity = launch();
        tap(activity.recyclerView, "کتاب فروشی");
        Intent intent = next(activity);
        assertEquals(About.class.getName(), intent.getComponent().getClassName());
        assertEquals(appId, intent.getLongExtra("appId", 0));
    }

    @Test
    public void configureBadgeShowsOnOwnAppsAndOpensConfigure() {
        long appId = host.server.addApp(updater.userId, "کتاب فروشی");
        host.server.follow(updater.userId, host.server.addApp(999, "کافه"));
        MainActivity activity = launch();
        assertEquals(1, texts(activity.recyclerView).stream().filter("پیکربندی"::equals).count());
        tap(activity.recyclerView, "پیکربندی");
        Intent intent = next(activity);
        assertEquals(Configure.class.getName(), intent.getComponent().getClassName());
        assertEquals(appId, intent.getLongExtra("appId", 0));
    }

    @Test
    public void exploreOpensFromTheDrawerAndTheButton() {
        MainActivity activity = launch();
        drawer(activity, "کاوش");
        assertEquals(ExploreApp.class.getName(), next(activity).getComponent().getClassName());
        tap(screen(activity), "کاوش برنامه ها");
        assertEquals(ExploreApp.class.getName(), next(activity).getComponent().getClassName());
    }

    @Test
    public void myAppsListsOnlyTheAppsTheUserOwns() {
        host.server.addApp(updater.userId, "کتاب فروشی");
        host.server.follow(updater.userId, host.server.addApp(999, "کافه"));
        MainActivity activity = launch();
        drawer(activity, "برنامه های من");
        Intent intent = next(activity);
        assertEquals(MyAppList.class.getName(), intent.getComponent().getClassName());
        MyAppList list = Robolectric.buildActivity(MyAppList.class, intent).setup().get();
        await(() -> texts(screen(list)).contains("کتاب فروشی"));
        assertFalse(texts(screen(list)).contains("کافه"));
    }

    @Test
    public void addAppGoesThroughVerificationUntilTheUserIsVerified() {
        MainActivity activity = launch();
        drawer(activity, "ایجاد برنامه");
        ShadowActivity.IntentForResult verify = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MobileVerify.class.getName(), verify.intent.getComponent().getClassName());
        assertEquals(3821, verify.requestCode);
        assertEquals("addApp", verify.intent.getStringExtra("action"));
        shadowOf(activity).receiveResult(verify.intent, Activity.RESULT_OK, new Intent());
        assertEquals(AppCreate.class.getName(), next(activity).getComponent().getClassName());

        updater.pendingFlag = true;
        drawer(activity, "ایجاد برنامه");
        assertEquals(AppCreate.class.getName(), next(activity).getComponent().getClassName());
    }

    @Test
    public void verifyItemOpensMobileVerification() {
        MainActivity activity = launch();
        drawer(activity, "تایید شماره موبایل");
        ShadowActivity.IntentForResult verify = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MobileVerify.class.getName(), verify.intent.getComponent().getClassName());
        assertEquals(321, verify.requestCode);
    }

    @Test
    public void aboutUsOpensFromTheDrawer() {
        MainActivity activity = launch();
        drawer(activity, "درباره ما");
        assertEquals(AboutUs.class.getName(), next(activity).getComponent().getClassName());
    }

    @Test
    public void supportShowsThePhoneToDialAndTheHandleToCopy() {
        MainActivity activity = launch();
        drawer(activity, "پشتیبانی");
        Intent intent = next(activity);
        assertEquals(Support.class.getName(), intent.getComponent().getClassName());
        Support support = Robolectric.buildActivity(Support.class, intent).setup().get();
        tap(screen(support), "09000000000");
        Intent dial = next(support);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:09000000000", dial.getDataString());
        tap(screen(support), "@mylink_support");
        ClipboardManager clipboard = (ClipboardManager) support.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("@mylink_support", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void statusItemShowsTheConnectionReport() {
        MainActivity activity = launch();
        drawer(activity, "وضعیت اتصال");
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("Status: SignedIn"));
    }

    @Test
    public void tipCardHidesWhenTapped() {
        MainActivity activity = launch();
        String tip = "برنامه هایی که ساخته اید یا عضو آن هستید اینجا دیده می شوند. برای بستن لمس کنید.";
        tap(screen(activity), tip);
        assertFalse(texts(screen(activity)).contains(tip));
    }

    @Test
    public void buildForOneAppOpensThatApp() {
        long appId = host.server.addApp(999, "کتاب فروشی");
        config().edit().putLong("appId", appId).commit();
        MainActivity activity = launch();
        await(activity::isFinishing);
        Intent intent = next(activity);
        assertEquals(About.class.getName(), intent.getComponent().getClassName());
        assertEquals(appId, intent.getLongExtra("appId", 0));
    }

    @Test
    public void buildForAnUnknownAppSaysSoAndCloses() {
        config().edit().putLong("appId", 4242).commit();
        MainActivity activity = launch();
        await(activity::isFinishing);
        assertEquals("Failed to get app", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void requiredUpdateClosesTheMainScreen() {
        host.server.publishUpdate(new byte[]{1});
        host.server.dropConnections();
        await(() -> !updater.isSignedIn());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        await(activity::isFinishing);
        assertEquals("نسخه جدید را نصب کنید.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void appLinkOpensTheAppAndProductLinkTheProduct() {
        long appId = host.server.addApp(999, "کتاب فروشی");
        String hex = String.format("%07x", appId);
        Uri link = Robolectric.buildActivity(Uri.class, new Intent(Intent.ACTION_VIEW,
                android.net.Uri.parse("http://app" + hex + ".mylink.example/"))).setup().get();
        await(link::isFinishing);
        Intent app = next(link);
        assertEquals(About.class.getName(), app.getComponent().getClassName());
        assertEquals(appId, app.getLongExtra("appId", 0));

        Uri product = Robolectric.buildActivity(Uri.class, new Intent(Intent.ACTION_VIEW,
                android.net.Uri.parse("http://app" + hex + ".mylink.example/product0000002a"))).setup().get();
        Intent detail = next(product);
        assertEquals(ProductDetail.class.getName(), detail.getComponent().getClassName());
        assertEquals(42, detail.getIntExtra("productId", 0));
        assertTrue(product.isFinishing());
    }

    @Test
    public void linkToAnUnknownAppSaysSo() {
        Uri foreign = Robolectric.buildActivity(Uri.class, new Intent(Intent.ACTION_VIEW,
                android.net.Uri.parse("http://shop.example/"))).setup().get();
        assertTrue(foreign.isFinishing());
        assertEquals("Unknown app", ShadowToast.getTextOfLatestToast());

        Uri missing = Robolectric.buildActivity(Uri.class, new Intent(Intent.ACTION_VIEW,
                android.net.Uri.parse("http://app0000fff.mylink.example/"))).setup().get();
        await(missing::isFinishing);
        assertEquals("خطایی در دریافت اطلاعات برنامه رخ داد.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void firstRunShowsTheIntroOnce() {
        config().edit().remove("welcomeShown").commit();
        MainActivity first = launch();
        Intent intro = next(first);
        assertEquals(Welcome.class.getName(), intro.getComponent().getClassName());
        Welcome welcome = Robolectric.buildActivity(Welcome.class, intro).setup().get();
        assertTrue(texts(screen(welcome)).containsAll(java.util.List.of("برنامه ساز", "کاوش")));
        MainActivity second = launch();
        assertNull(next(second));
    }

    @Test
    public void tappingAServerNoticeOpensTheMainScreen() {
        host.server.addApp(updater.userId, "کتاب فروشی");
        host.server.pushNotice(updater.userId, "سفارش جدید");
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        await(() -> shadowOf(notifications).getNotification(100) != null);
        Intent tap = shadowOf(shadowOf(notifications).getNotification(100).contentIntent).getSavedIntent();
        assertTrue(tap.getBooleanExtra("fromNotification", false));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, tap).setup().get();
        await(() -> texts(activity.recyclerView).contains("کتاب فروشی"));
    }
}
