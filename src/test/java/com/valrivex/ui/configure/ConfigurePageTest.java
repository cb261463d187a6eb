package com.valrivex.ui.configure;

import static com.valrivex.Service.Host.await;
import static com.valrivex.Service.Host.tap;
import static com.valrivex.Service.Host.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.TextView;

import com.valrivex.Service.Host;
import com.valrivex.Service.Updater;
import com.valrivex.ui.page.Custom;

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

import java.util.List;

import app.chunk.RpcClient2;

/**
 * The app's pages, as the owner opens them from Configure's "page" tile (which starts
 * ConfigurePage with the app's id and fromConfigure).
 */
@RunWith(RobolectricTestRunner.class)
public class ConfigurePageTest {
    static final String ALL = "همه نوع کاربران";
    Host host;
    Updater updater;
    long appId;

    @Before
    public void setUp() throws Exception {
        host = new Host();
        updater = host.serve();
        appId = host.server.addApp(updater.userId, "کتاب فروشی");
    }

    @After
    public void tearDown() throws Exception {
        host.stop();
    }

    /** Adds a user type to the app as ConfigureUser does, and returns its id. */
    int userType(String label) {
        int[] id = {0};
        updater.requestSender.saveUser(appId, label, null, null, new RpcClient2.IntCallback() {
            public void onIntReply(com.valrivex.Service.Request r, int value) { id[0] = value; }
            public void onRequestError(com.valrivex.Service.Request r, com.valrivex.Service.Request.RequestError e, Object o) { id[0] = -1; }
        });
        await(() -> id[0] != 0);
        return id[0];
    }

    /** Opens the configure hub as the card's badge does, taps its "page" tile and waits until the list shows. */
    ConfigurePage open(long appId) {
        Configure hub = Robolectric.buildActivity(Configure.class,
                new Intent(RuntimeEnvironment.getApplication(), Configure.class).putExtra("appId", appId)).setup().get();
        await(() -> texts(screen(hub)).contains("صفحه"));
        tap(screen(hub), "صفحه");
        Intent intent = shadowOf(hub).getNextStartedActivity();
        assertEquals(ConfigurePage.class.getName(), intent.getComponent().getClassName());
        ConfigurePage page = Robolectric.buildActivity(ConfigurePage.class, intent).setup().get();
        await(() -> page.pager != null || page.isFinishing());
        return page;
    }

    static View screen(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    /** The row labels of one tab. */
    static List<String> rows(ConfigurePage page, int tab) {
        shadowOf(Looper.getMainLooper()).idle();
        return texts(((ConfigurePage.PageTabAdapter) page.pager.getAdapter()).views.get(tab));
    }

    static List<String> tabs(ConfigurePage page) {
        return texts(page.tabLayout);
    }

    /** The list row that shows text. */
    static View row(View root, String text) {
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) {
            View v = root;
            while (!(v.getParent() instanceof RecyclerView))
                v = (View) v.getParent();
            return v;
        }
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = row(((ViewGroup) root).getChildAt(i), text);
                if (found != null)
                    return found;
            }
        return null;
    }

    static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root))
            return type.cast(root);
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null)
                    return found;
            }
        return null;
    }

    /** Opens the row's menu and picks the entry. */
    static void rowMenu(ConfigurePage page, String rowText, String entry) {
        find(row(screen(page), rowText), ImageButton.class).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        for (int i = 0; i < popup.getMenu().size(); i++)
            if (popup.getMenu().getItem(i).getTitle().toString().equals(entry)) {
                shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().getItem(i));
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        throw new AssertionError("no menu entry " + entry);
    }

    static List<String> rowMenuEntries(ConfigurePage page, String rowText) {
        find(row(screen(page), rowText), ImageButton.class).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        java.util.ArrayList<String> out = new java.util.ArrayList<>();
        for (int i = 0; i < popup.getMenu().size(); i++)
            out.add(popup.getMenu().getItem(i).getTitle().toString());
        return out;
    }

    static View dialog() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    static void waitToast(String text) {
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void listsThePagesOfAllUsersAndOfEachUserType() {
        int customer = userType("مشتری");
        userType("فروشنده");
        host.server.pages.addPage(appId, "خانه", 0);
        host.server.pages.addPage(appId, "درباره", 0);
        host.server.pages.addPage(appId, "سفارش ها", customer);
        ConfigurePage page = open(appId);
        assertEquals(List.of(ALL, "مشتری", "فروشنده"), tabs(page));
        assertEquals(List.of("خانه", "درباره"), rows(page, 0));
        assertEquals(List.of("سفارش ها"), rows(page, 1));
        page.pager.setCurrentItem(2, false);   // the first tab's list is dropped, then made again
        page.pager.setCurrentItem(0, false);
        assertEquals(List.of("خانه", "درباره"), rows(page, 0));
        assertEquals(1, ((ConfigurePage.PageTabAdapter) page.pager.getAdapter()).views.get(0).getChildCount());
    }

    @Test
    public void createOpensTheNewPageInEditModeForTheChosenUserType() {
        int customer = userType("مشتری");
        ConfigurePage page = open(appId);
        page.onOptionsItemSelected(new RoboMenuItem(106));
        find(dialog(), EditText.class).setText("سفارش ها");
        find(dialog(), Spinner.class).setSelection(1);
        tap(dialog(), "ایجاد شود");
        await(() -> host.server.pages.pageIds(appId).size() == 1);
        int pageId = host.server.pages.pageIds(appId).get(0);
        await(() -> shadowOf(page).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult opened = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(Custom.class.getName(), opened.intent.getComponent().getClassName());
        assertEquals(389, opened.requestCode);
        assertEquals(pageId, opened.intent.getIntExtra("pageId", 0));
        assertTrue(opened.intent.getBooleanExtra("editMode", false));
        assertTrue(opened.intent.getBooleanExtra("justCreated", false));
        await(() -> rows(page, 1).contains("سفارش ها"));
        assertEquals("سفارش ها", host.server.pages.title(appId, pageId));
    }

    @Test
    public void renameChangesTheChosenPage() {
        host.server.pages.addPage(appId, "خانه", 0);
        int about = host.server.pages.addPage(appId, "درباره", 0);
        ConfigurePage page = open(appId);
        rowMenu(page, "درباره", "تغییر نام");
        find(dialog(), EditText.class).setText("درباره ما");
        tap(dialog(), "نام صفحه تغییر یابد");
        waitToast("نام صفحه تغییر یافت");
        assertEquals("درباره ما", host.server.pages.title(appId, about));
        await(() -> rows(page, 0).equals(List.of("خانه", "درباره ما")));
    }

    @Test
    public void longTapDeletesThePageAfterConfirming() {
        host.server.pages.addPage(appId, "خانه", 0);
        int about = host.server.pages.addPage(appId, "درباره", 0);
        ConfigurePage page = open(appId);
        // The ripple hands its listeners to the row it wraps.
        assertTrue(((ViewGroup) row(screen(page), "درباره")).getChildAt(0).performLongClick());
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(texts(confirm.getWindow().getDecorView()).contains("آیا صفحه حذف شود؟"));
        ((android.support.v7.app.AlertDialog) confirm).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> !host.server.pages.pageIds(appId).contains(about));
        await(() -> rows(page, 0).equals(List.of("خانه")));
    }

    @Test
    public void homePageMenusMarkTheRowForEachAudience() {
        int customer = userType("مشتری");
        host.server.pages.addPage(appId, "خانه", 0);
        host.server.pages.addPage(appId, "ورود", 0);
        host.server.pages.addPage(appId, "سفارش ها", customer);
        ConfigurePage page = open(appId);
        rowMenu(page, "خانه", "صفحه اصلی شود");
        waitToast("صفحه اصلی شد");
        await(() -> rows(page, 0).contains("خانه (صفحه اصلی)"));
        rowMenu(page, "ورود", "صفحه اصلی احراز هویت نشده ها شود");
        await(() -> rows(page, 0).equals(List.of("خانه (صفحه اصلی احراز هویت شده ها)", "ورود (صفحه اصلی احراز هویت نشده ها)")));
        rowMenu(page, "سفارش ها", "صفحه اصلی شود");
        await(() -> rows(page, 1).equals(List.of("سفارش ها (صفحه اصلی)")));
        assertEquals(List.of("صفحه اصلی نباشد", "تغییر نام", "ویرایش", "جداول ورودی"), rowMenuEntries(page, "سفارش ها (صفحه اصلی)"));
        rowMenu(page, "سفارش ها (صفحه اصلی)", "صفحه اصلی نباشد");
        await(() -> rows(page, 1).equals(List.of("سفارش ها")));
    }

    @Test
    public void rowTapViewsThePageAndEditOpensItInEditMode() {
        int home = host.server.pages.addPage(appId, "خانه", 0);
        ConfigurePage page = open(appId);
        tap(row(screen(page), "خانه"), "خانه");
        ShadowActivity.IntentForResult view = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(Custom.class.getName(), view.intent.getComponent().getClassName());
        assertEquals(home, view.intent.getIntExtra("pageId", 0));
        assertTrue(view.intent.getBooleanExtra("isFromConfigure", false));
        rowMenu(page, "خانه", "ویرایش");
        Intent edit = shadowOf(page).getNextStartedActivity();
        assertEquals(home, edit.getIntExtra("pageId", 0));
        assertTrue(edit.getBooleanExtra("editMode", false));
    }

    @Test
    public void inputTablesOpenForAUserTypePage() {
        int customer = userType("مشتری");
        int orders = host.server.pages.addPage(appId, "سفارش ها", customer);
        ConfigurePage page = open(appId);
        rowMenu(page, "سفارش ها", "جداول ورودی");
        Intent intent = shadowOf(page).getNextStartedActivity();
        assertEquals(ConfigurePageInputTables.class.getName(), intent.getComponent().getClassName());
        assertEquals(orders, intent.getIntExtra("pageId", 0));
        assertEquals(appId, intent.getLongExtra("appId", 0));
    }

    @Test
    public void serverRefusalsShowTheScreensErrors() {
        host.server.pages.addPage(appId, "خانه", 0);
        ConfigurePage page = open(appId);
        page.onOptionsItemSelected(new RoboMenuItem(106));
        tap(dialog(), "ایجاد شود");
        waitToast("خطایی در ایجاد صفحه رخ داد.");
        rowMenu(page, "خانه", "تغییر نام");
        find(dialog(), EditText.class).setText(" ");
        tap(dialog(), "نام صفحه تغییر یابد");
        waitToast("خطایی در تغییر نام صفحه رخ داد.");
        assertEquals(List.of("خانه"), host.server.pages.pageIds(appId).stream().map(id -> host.server.pages.title(appId, id)).toList());

        ConfigurePage other = open(host.server.addApp(999, "کافه"));
        waitToast("خطایی در دریافت لیست صفحات رخ داد.");
        assertTrue(other.isFinishing());
    }

    @Test
    public void createNeedsTheServer() {
        ConfigurePage page = open(appId);
        page.onOptionsItemSelected(new RoboMenuItem(106));
        host.server.dropConnections();
        await(() -> !updater.isSignedIn());
        tap(dialog(), "ایجاد شود");
        assertEquals("اتصال با سرور برقرار نیست.", ShadowToast.getTextOfLatestToast());
    }
}
