package com.valrivex.ui.configure;

import static com.valrivex.Service.Host.await;
import static com.valrivex.Service.Host.tap;
import static com.valrivex.Service.Host.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.valrivex.Service.Host;
import com.valrivex.Service.Updater;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** A page's input tables, opened from the page list's row menu 344 with the app and page ids. */
@RunWith(RobolectricTestRunner.class)
public class PageInputTablesTest {
    static final String NONE = "هیچ جدول ورودی برای این صفحه تعیین نشده است.";

    Host host;
    Updater updater;
    long appId;
    int pageId;

    @Before
    public void setUp() throws Exception {
        host = new Host();
        updater = host.serve();
        appId = host.server.addApp(updater.userId, "کتاب فروشی");
        pageId = host.server.pages.addPage(appId, "سفارش", 0);
    }

    @After
    public void tearDown() throws Exception {
        host.stop();
    }

    ConfigurePageInputTables open() {
        Intent intent = new Intent().setClassName("com.valrivex.app", ConfigurePageInputTables.class.getName())
                .putExtra("appId", appId).putExtra("pageId", pageId);
        ConfigurePageInputTables screen = Robolectric.buildActivity(ConfigurePageInputTables.class, intent).setup().get();
        await(() -> screen.page != null || screen.isFinishing());
        return screen;
    }

    static View content(ConfigurePageInputTables screen) {
        return screen.findViewById(android.R.id.content);
    }

    static View dialog() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** Picks the table in the add dialog's spinner and submits it. */
    static void add(ConfigurePageInputTables screen, String table) {
        screen.onOptionsItemSelected(new RoboMenuItem(106));
        Spinner spinner = find(dialog(), Spinner.class);
        if (spinner != null)
            for (int i = 0; i < spinner.getCount(); i++)
                if (table.equals(spinner.getItemAtPosition(i)))
                    spinner.setSelection(i);
        tap(dialog(), "افزوده شود");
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

    /** The list row that shows the text. */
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

    static void waitToast(String text) {
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void ownerAddsAnInputTableAndRemovesItAgain() {
        host.server.tables.addTable(appId, "مشتریان", true);
        int orders = host.server.tables.addTable(appId, "سفارش ها", false);
        ConfigurePageInputTables screen = open();
        await(() -> texts(content(screen)).equals(List.of(NONE)));
        assertEquals("سفارش", screen.getSupportActionBar().getSubtitle().toString());

        add(screen, "سفارش ها");
        await(() -> texts(content(screen)).contains("سفارش ها"));
        assertEquals(List.of(orders), host.server.pages.inputTables(appId, pageId));

        // The ripple hands its listeners to the row it wraps.
        assertTrue(((ViewGroup) row(content(screen), "سفارش ها")).getChildAt(0).performLongClick());
        assertTrue(texts(dialog()).contains("آیا جدول از ورودی های صفحه حذف شود؟"));
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> texts(content(screen)).equals(List.of(NONE)));
        assertTrue(host.server.pages.inputTables(appId, pageId).isEmpty());
    }

    @Test
    public void addingNeedsATableTheServerAndTheOwner() {
        ConfigurePageInputTables screen = open();
        add(screen, "سفارش ها");
        assertEquals("جدول انتخابی نامشخص است", ShadowToast.getTextOfLatestToast());

        appId = host.server.addApp(999, "کافه");
        host.server.follow(updater.userId, appId);
        host.server.tables.addTable(appId, "میزها", false);
        pageId = host.server.pages.addPage(appId, "رزرو", 0);
        ConfigurePageInputTables visitor = open();
        add(visitor, "میزها");
        waitToast("خطایی رخ داد.");
        assertTrue(host.server.pages.inputTables(appId, pageId).isEmpty());

        host.server.dropConnections();
        await(() -> !updater.isSignedIn());
        add(visitor, "میزها");
        assertEquals("اتصال با سرور برقرار نیست.", ShadowToast.getTextOfLatestToast());
    }
}
