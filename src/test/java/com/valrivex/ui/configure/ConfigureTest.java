package com.valrivex.ui.configure;

import static com.valrivex.Service.Host.await;
import static com.valrivex.Service.Host.config;
import static com.valrivex.Service.Host.tap;
import static com.valrivex.Service.Host.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupMenu;

import com.fxn.pix.Pix;
import com.valrivex.Service.Host;
import com.valrivex.Service.Request;
import com.valrivex.Service.Updater;
import com.valrivex.app.MainActivity;
import com.valrivex.ui.page.ManageProduct;
import com.valrivex.ui.page.TableEntries;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import app.chunk.RpcClient;
import app.chunk.RpcClient2;

/** The configure hub and the screens it opens, as an app's owner starts them. */
@RunWith(RobolectricTestRunner.class)
public class ConfigureTest {
    Host host;
    Updater updater;
    long appId;

    @Before
    public void setUp() throws Exception {
        host = new Host();
        config().edit().putBoolean("welcomeShown", true).commit();
        updater = host.serve();
        appId = host.server.addApp(updater.userId, "کتاب فروشی");
    }

    @After
    public void tearDown() throws Exception {
        host.stop();
    }

    static View screen(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    Configure hub(long id) {
        Configure c = open(Configure.class, new Intent(RuntimeEnvironment.getApplication(), Configure.class).putExtra("appId", id));
        await(() -> texts(screen(c)).contains("اطلاعات برنامه"));
        return c;
    }

    /** Taps a tile or card of the hub and returns the screen it starts. */
    static Intent tapTo(Activity activity, String text) {
        tap(screen(activity), text);
        return shadowOf(activity).getNextStartedActivity();
    }

    ConfigureDetail detail(Configure c) {
        tap(screen(c), "اطلاعات برنامه");
        ShadowActivity.IntentForResult started = shadowOf(c).getNextStartedActivityForResult();
        assertEquals(3822, started.requestCode);
        ConfigureDetail d = open(ConfigureDetail.class, started.intent);
        await(() -> texts(screen(d)).contains("حذف برنامه"));
        return d;
    }

    static View dialogView() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    static EditText field(View root) {
        if (root instanceof EditText)
            return (EditText) root;
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                EditText found = field(((ViewGroup) root).getChildAt(i));
                if (found != null)
                    return found;
            }
        return null;
    }

    static List<SwitchCompat> switches(View root) {
        List<SwitchCompat> out = new ArrayList<>();
        if (root instanceof SwitchCompat)
            out.add((SwitchCompat) root);
        else if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++)
                out.addAll(switches(((ViewGroup) root).getChildAt(i)));
        return out;
    }

    /** Opens the image frame's popup and picks one of its items. */
    static List<String> imageMenu(Configure c, int pick) {
        tap(screen(c), "ویرایش تصویر");
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        List<String> items = new ArrayList<>();
        for (int i = 0; i < popup.getMenu().size(); i++)
            items.add(popup.getMenu().getItem(i).getTitle().toString());
        if (pick != 0)
            shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(pick));
        shadowOf(Looper.getMainLooper()).idle();
        return items;
    }

    static String png() throws Exception {
        File file = File.createTempFile("logo", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    /** A user type made as ConfigureUser's create dialog makes it; returns its id. */
    int addUserType(String label) {
        AtomicInteger id = new AtomicInteger();
        updater.requestSender.saveUser(appId, label, null, null, new RpcClient2.IntCallback() {
            public void onIntReply(Request request, int result) { id.set(result); }
            public void onRequestError(Request request, Request.RequestError err, Object param) { id.set(-1); }
        });
        await(() -> id.get() != 0);
        return id.get();
    }

    // --- screens ---

    @Test
    public void configureBadgeOpensTheHubWithItsCards() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        await(() -> texts(screen(main)).contains("پیکربندی"));
        Configure c = open(Configure.class, tapTo(main, "پیکربندی"));
        await(() -> texts(screen(c)).contains("اطلاعات برنامه"));
        List<String> shown = texts(screen(c));
        assertTrue(shown.toString(), shown.containsAll(List.of("نام برنامه: کتاب فروشی", "موجودی برنامه: 0 ریال",
                "تنظیمات کاوش", "کاربران", "فروشگاه", "درخواست ها", "محتوا", "رابط ها")));
        tap(screen(c), "تلگرام");   // a tile without a screen shows, and says it is not ready
        assertEquals("این بخش تکمیل نشده است.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pickingAnImageUploadsItAndShowsIt() throws Exception {
        Configure c = hub(appId);
        assertEquals(List.of("افزودن"), imageMenu(c, 1));
        assertEquals(382, shadowOf(c).getLastRequestedPermission().requestCode);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        c.onRequestPermissionsResult(382, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        ShadowActivity.IntentForResult picker = shadowOf(c).getNextStartedActivityForResult();
        assertEquals(Pix.class.getName(), picker.intent.getComponent().getClassName());
        ArrayList<String> paths = new ArrayList<>(List.of(png()));
        shadowOf(c).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra(Pix.IMAGE_RESULTS, paths));
        await(() -> imageMenu(c, 0).contains("حذف"));
    }

    @Test
    public void deletingTheImageRemovesItsMenuItem() {
        AtomicInteger done = new AtomicInteger();
        updater.messageSender.uploadImage(appId, "logo.png", new byte[]{1, 2, 3}, null, null, new RpcClient.UploadCallback() {
            public void onImageUploaded(Request request) { done.set(1); }
            public void onImageUploadError(Request request, Request.RequestError err, Object param) { done.set(2); }
        });
        await(() -> done.get() == 1);
        Configure c = hub(appId);
        assertTrue(imageMenu(c, 3).contains("حذف"));
        await(() -> !c.session.hasKey());
        assertEquals(List.of("افزودن"), imageMenu(c, 0));
    }

    @Test
    public void tilesOpenTheirScreensForTheApp() {
        Configure c = hub(appId);
        Object[][] tiles = {{"صفحه", ConfigurePage.class}, {"منو", ConfigureMenu.class}, {"تیکت", ConfigureTicket.class},
                {"جدول", ConfigureTables.class}, {"پیامک", ConfigureInterfaceSms.class}, {"Notification", ConfigureNotification.class},
                {"پرداخت آنلاین", ConfigureInterfaceBankGateway.class}, {"محصولات", ManageProduct.class},
                {"دسته محصولات", ConfigureProduct.class}, {"لیست", UserList.class}, {"کاربران دلخواه", ConfigureUser.class}};
        for (Object[] tile : tiles) {
            Intent intent = tapTo(c, (String) tile[0]);
            assertEquals((String) tile[0], ((Class<?>) tile[1]).getName(), intent.getComponent().getClassName());
            assertEquals(appId, intent.getLongExtra("appId", 0));
            assertTrue(intent.getBooleanExtra("fromConfigure", false));
        }
    }

    @Test
    public void requestTilesOpenTicketsOfTheirType() {
        Configure c = hub(appId);
        String[][] kinds = {{"استعلام", "check"}, {"نوبت دهی", "schedule"}, {"سفارش", "order"}, {"سایر", "other"}};
        for (String[] kind : kinds) {
            Intent intent = tapTo(c, kind[0]);
            assertEquals(kind[1], intent.getStringExtra("type"));
            assertEquals(appId, intent.getLongExtra("appId", 0));
        }
        assertEquals("تیکت", open(ConfigureTicket.class, tapTo(c, "سایر")).getTitle().toString());
    }

    @Test
    public void creditBarOpensTheTurnoverScreen() {
        Configure c = hub(appId);
        ConfigureCredit credit = open(ConfigureCredit.class, tapTo(c, "موجودی برنامه: 0 ریال"));
        assertEquals("گردش مالی", credit.getTitle().toString());
        assertEquals(appId, credit.appId);
    }

    @Test
    public void appInfoCardShowsTheDetailsAndLimits() {
        ConfigureDetail d = detail(hub(appId));
        assertTrue(texts(screen(d)).containsAll(List.of("شناسه برنامه: " + appId, "نام برنامه: کتاب فروشی",
                "حداکثر تعداد محصولات: 10", "انبارداری و مدیریت سفارشات: غیرفعال")));
        Intent packages = tapTo(d, "محدودیت های برنامه");
        assertEquals(ConfigurePackage.class.getName(), packages.getComponent().getClassName());
        assertEquals(appId, packages.getLongExtra("appId", 0));
        ConfigurePackage limits = open(ConfigurePackage.class, packages);
        assertTrue(texts(screen(limits)).containsAll(List.of("محصولات", "تا 10 محصول رایگان", "تمامی هزینه فقط برای یک بار می باشند.",
                "تبلیغات", "ده درصد هزینه سفارش. حداکثر تا 1000 تومان", "هر کاربر ماهانه 1000 تومان")));
    }

    @Test
    public void renamingShowsTheNewName() {
        ConfigureDetail d = detail(hub(appId));
        tap(screen(d), "ویرایش");
        field(dialogView()).setText("کافه کتاب");
        tap(dialogView(), "نام برنامه تغییر یابد");
        await(() -> texts(screen(d)).contains("نام برنامه: کافه کتاب"));
        assertEquals("نام برنامه تغییر یافت.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deletingTheAppClosesDetailAndHub() {
        Configure c = hub(appId);
        ConfigureDetail d = detail(c);
        tap(screen(d), "حذف برنامه");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(d::isFinishing);
        assertEquals(857, shadowOf(d).getResultCode());
        shadowOf(c).receiveResult(new Intent(c, ConfigureDetail.class), 857, null);
        assertTrue(c.isFinishing());
        Configure again = open(Configure.class, new Intent(c, Configure.class).putExtra("appId", appId));
        await(() -> again.isFinishing() && "Failed to load app".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void followersListShowsTheAppsFollowers() {
        host.server.follow(777, appId);
        host.server.follow(778, appId);
        host.server.accounts.setProfile(777, "سارا", "احمدی");
        UserList list = open(UserList.class, tapTo(hub(appId), "لیست"));
        await(() -> texts(screen(list)).contains("سارا احمدی"));
        assertEquals("دنبال کنندگان", list.getTitle().toString());
        assertEquals(2, ((RecyclerView) ((ViewGroup) list.findViewById(android.R.id.content)).getChildAt(0)).getAdapter().getItemCount());
    }

    @Test
    public void userTypesAreListedAndOpenTheirTable() {
        int pupil = addUserType("دانش آموز");
        addUserType("دبیر");
        ConfigureUser users = open(ConfigureUser.class, tapTo(hub(appId), "کاربران دلخواه"));
        await(() -> texts(screen(users)).containsAll(List.of("دانش آموز", "دبیر")));
        tap(screen(users), "دانش آموز");
        Intent table = shadowOf(users).getNextStartedActivity();
        assertEquals(TableEntries.class.getName(), table.getComponent().getClassName());
        assertEquals(pupil, table.getIntExtra("tableId", 0));
        assertTrue(table.getBooleanExtra("isUserType", false));
        users.onOptionsItemSelected(new RoboMenuItem(107));
        assertTrue(texts(screen(users)).stream().anyMatch(t -> t.startsWith("نوع کاربر جدولی")));
    }

    @Test
    public void creatingAUserTypeOpensItsTableAndListsIt() {
        ConfigureUser users = open(ConfigureUser.class, tapTo(hub(appId), "کاربران دلخواه"));
        await(() -> texts(screen(users)).contains("هیچ نوع کاربری تعریف نشده است."));
        users.onOptionsItemSelected(new RoboMenuItem(106));
        field(dialogView()).setText("دانش آموز");
        tap(dialogView(), "ایجاد شود");
        await(() -> texts(screen(users)).contains("دانش آموز"));
        Intent table = shadowOf(users).getNextStartedActivity();
        assertEquals(TableEntries.class.getName(), table.getComponent().getClassName());
        assertEquals(1, table.getIntExtra("tableId", 0));
        assertTrue(table.getBooleanExtra("isUserType", false));
        TableEntries entries = open(TableEntries.class, table);
        await(() -> "دانش آموز".equals(String.valueOf(entries.getSupportActionBar().getSubtitle())) || entries.isFinishing());
        assertFalse(entries.isFinishing());
        assertEquals("دانش آموز", host.server.tables.tableName(1));
    }

    @Test
    public void smsScreenSaysThereIsNoNumberYet() {
        ConfigureInterfaceSms sms = open(ConfigureInterfaceSms.class, tapTo(hub(appId), "پیامک"));
        assertEquals("پیکربندی پیامک", sms.getTitle().toString());
        sms.onOptionsItemSelected(new RoboMenuItem(111));
        assertEquals("هیچ شماره ای برای ارسال ندارید.", ShadowToast.getTextOfLatestToast());
        sms.onOptionsItemSelected(new RoboMenuItem(113));
        assertEquals("این بخش تکمیل نشده است.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void notificationSendIsNotReadyYet() {
        ConfigureNotification n = open(ConfigureNotification.class, tapTo(hub(appId), "Notification"));
        assertEquals("پیکربندی اعلانات", n.getTitle().toString());
        n.onOptionsItemSelected(new RoboMenuItem(302));
        assertEquals("این بخش تکمیل نشده است.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void siteMenuOffersTheCreateDialog() {
        ConfigureMenu menu = open(ConfigureMenu.class, tapTo(hub(appId), "منو"));
        assertEquals("پیکربندی منو", menu.getTitle().toString());
        menu.onOptionsItemSelected(new RoboMenuItem(106));
        assertTrue(texts(dialogView()).containsAll(List.of("عنوان", "ایجاد شود")));
    }

    @Test
    public void interfacesShowTheirTabsOnceLoaded() {
        ConfigureInterface screen = open(ConfigureInterface.class, new Intent().putExtra("appId", appId)
                .setClass(RuntimeEnvironment.getApplication(), ConfigureInterface.class));
        await(() -> texts(screen(screen)).contains("چاپگر"));
        assertTrue(texts(screen(screen)).containsAll(List.of("پیامک", "درگاه پرداخت اینترنتی", "POS", "SMS", "Add")));
    }

    @Test
    public void orderSettingsShowTheirOptions() {
        ConfigureOrder order = open(ConfigureOrder.class, new Intent().putExtra("appId", appId)
                .setClass(RuntimeEnvironment.getApplication(), ConfigureOrder.class));
        await(() -> texts(screen(order)).contains("سبد خرید"));
        assertTrue(texts(screen(order)).contains("شروع پرداخت بدون بررسی سفارش"));
        assertEquals("پیکربندی سفارشات", order.getTitle().toString());
    }

    @Test
    public void homePageSwitchesShowWhoSeesThePage() {
        int pupil = addUserType("دانش آموز");
        addUserType("دبیر");
        host.server.configure.setIndex(appId, 5, 0, 0, 1, pupil);
        ConfigureIndex index = open(ConfigureIndex.class, new Intent().putExtra("appId", appId).putExtra("pageId", 5)
                .setClass(RuntimeEnvironment.getApplication(), ConfigureIndex.class));
        await(() -> texts(screen(index)).contains("دبیر"));
        List<SwitchCompat> shown = switches(screen(index));
        // guests, signed-in users, then one per user type
        assertEquals(List.of(false, true, true, false), shown.stream().map(SwitchCompat::isChecked).collect(java.util.stream.Collectors.toList()));
    }

    // --- rules and error paths ---

    @Test
    public void screensWithoutAnAppCloseAtOnce() {
        for (Class<? extends Activity> type : List.of(Configure.class, ConfigureDetail.class, UserList.class, ConfigureUser.class, ConfigureCredit.class))
            assertTrue(type.getSimpleName(), Robolectric.buildActivity(type).setup().get().isFinishing());
        ConfigureIndex index = Robolectric.buildActivity(ConfigureIndex.class, new Intent().putExtra("appId", appId)).setup().get();
        assertTrue(index.isFinishing());
        assertEquals("Unknown input", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anotherUsersAppRefusesChanges() {
        long foreign = host.server.addApp(999, "کافه");
        ConfigureDetail d = detail(hub(foreign));
        tap(screen(d), "ویرایش");
        tap(dialogView(), "نام برنامه تغییر یابد");
        await(() -> "خطایی در تغییر نام رخ داد.".equals(ShadowToast.getTextOfLatestToast()));
        tap(screen(d), "حذف برنامه");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> "خطایی در حذف برنامه رخ داد.".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(d.isFinishing());
        UserList list = open(UserList.class, new Intent(d, UserList.class).putExtra("appId", foreign));
        await(list::isFinishing);
        assertEquals("خطایی در دریافت لیست کاربران رخ داد.", ShadowToast.getTextOfLatestToast());
        ConfigureIndex index = open(ConfigureIndex.class, new Intent(d, ConfigureIndex.class).putExtra("appId", foreign).putExtra("chatId", 3));
        await(index::isFinishing);
        assertEquals("خطایی در دریافت لیست مشخصات صفحه اصلی رخ داد.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void imageErrorsAreToasted() throws Exception {
        long foreign = host.server.addApp(999, "کافه");
        Configure c = hub(foreign);
        imageMenu(c, 1);
        c.onRequestPermissionsResult(382, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("دسترسی به گالری تایید نشد.", ShadowToast.getTextOfLatestToast());
        assertFalse(shadowOf(c).getNextStartedActivityForResult().intent.toString().contains("Pix"));
        c.onActivityResult(33194, Activity.RESULT_OK, new Intent().putStringArrayListExtra(Pix.IMAGE_RESULTS, new ArrayList<>(List.of(png()))));
        await(() -> "خطایی در ثبت تصویر رخ داد.".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void changesNeedTheServer() {
        ConfigureDetail d = detail(hub(appId));
        ConfigureUser users = open(ConfigureUser.class, new Intent(d, ConfigureUser.class).putExtra("appId", appId));
        await(() -> texts(screen(users)).contains("هیچ نوع کاربری تعریف نشده است."));
        users.onOptionsItemSelected(new RoboMenuItem(106));
        View create = dialogView();
        Host.setNetwork(false);
        await(() -> !updater.isSignedIn());
        tap(create, "ایجاد شود");
        assertEquals("اتصال با سرور برقرار نیست.", ShadowToast.getTextOfLatestToast());
        tap(screen(d), "ویرایش");
        ShadowToast.reset();
        tap(dialogView(), "نام برنامه تغییر یابد");
        assertEquals("اتصال با سرور برقرار نیست.", ShadowToast.getTextOfLatestToast());
    }
}
