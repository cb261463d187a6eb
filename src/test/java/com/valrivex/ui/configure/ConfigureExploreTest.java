package com.valrivex.ui.configure;

import static com.valrivex.Service.Host.await;
import static com.valrivex.Service.Host.tap;
import static com.valrivex.Service.Host.texts;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.valrivex.Service.Host;
import com.valrivex.Service.Updater;
import com.valrivex.ui.page.ExploreGroupFinder;
import com.valrivex.ui.page.ExplorePlaceFinder;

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
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * An app's explore listing rows and the group finder they open, from the
 * configure hub's explore settings card.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfigureExploreTest {
    static final int TEHRAN = 10, FARS = 30, CAFE = 102;
    static final String UNSET = "تعیین نشده";

    Host host;
    Updater updater;
    long appId;

    @Before
    public void setUp() throws Exception {
        host = new Host();
        updater = host.serve();
        appId = host.server.addApp(updater.userId, "کافه نادری");
    }

    @After
    public void tearDown() throws Exception {
        host.stop();
    }

    static View screen(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    /** Opens the configure hub as the card's badge does, then taps its explore settings card. */
    ConfigureExplore open() {
        Configure hub = Robolectric.buildActivity(Configure.class,
                new Intent(RuntimeEnvironment.getApplication(), Configure.class).putExtra("appId", appId)).setup().get();
        await(() -> texts(screen(hub)).contains("تنظیمات کاوش"));
        tap(screen(hub), "تنظیمات کاوش");
        Intent started = shadowOf(hub).getNextStartedActivity();
        assertEquals(ConfigureExplore.class.getName(), started.getComponent().getClassName());
        ConfigureExplore explore = Robolectric.buildActivity(ConfigureExplore.class, started).setup().get();
        await(() -> texts(screen(explore)).contains("وضعیت") || explore.isFinishing());
        return explore;
    }

    /** Taps a cell and returns what it started for a result. */
    static ShadowActivity.IntentForResult tapFor(ConfigureExplore explore, String text) {
        tap(screen(explore), text);
        return shadowOf(explore).getNextStartedActivityForResult();
    }

    /** Hands the picker's result back, as Android does when it finishes. */
    static void returnResult(Activity picker, ConfigureExplore explore, ShadowActivity.IntentForResult started) {
        assertTrue(picker.isFinishing());
        shadowOf(explore).receiveResult(started.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    int firstRow() {
        return host.server.explore.rowsOfApp(appId).get(0)[0];
    }

    @Test
    public void listingRowsShowPlaceGroupPriceExpiryAndStatus() {
        host.server.explore.list(appId, TEHRAN, CAFE);
        ConfigureExplore explore = open();
        await(() -> texts(screen(explore)).contains("فعال"));
        assertEquals("پیکربندی کاوش", explore.getTitle().toString());
        List<String> shown = texts(screen(explore));
        assertTrue(shown.toString(), shown.containsAll(List.of("تهران", "کافه خوراک", "رایگان", "بله", "خیر", "زمان انقضا", "تکمیل نشده", "پاک کردن اطلاعات")));
    }

    @Test
    public void placeAndGroupCellsSetTheRowsPlaceAndGroup() {
        ConfigureExplore explore = open();
        ShadowActivity.IntentForResult place = tapFor(explore, UNSET);
        assertEquals(892, place.requestCode);
        assertEquals(firstRow(), place.intent.getIntExtra("appExploreId", 0));
        ExplorePlaceFinder finder = Robolectric.buildActivity(ExplorePlaceFinder.class, place.intent).setup().get();
        await(() -> texts(screen(finder)).contains("فارس"));
        tap(screen(finder), "فارس");
        tap(screen(finder), "انتخاب تمام محدوده فارس");
        returnResult(finder, explore, place);
        await(() -> texts(screen(explore)).contains("فارس"));

        ShadowActivity.IntentForResult group = tapFor(explore, UNSET);
        assertEquals(895, group.requestCode);
        assertEquals(appId, group.intent.getLongExtra("appId", 0));
        ExploreGroupFinder groups = Robolectric.buildActivity(ExploreGroupFinder.class, group.intent).setup().get();
        await(() -> texts(screen(groups)).contains("خوراک"));
        tap(screen(groups), "خوراک");
        tap(screen(groups), "کافه");
        tap(screen(groups), "انتخاب گروه کافه");
        returnResult(groups, explore, group);
        await(() -> texts(screen(explore)).contains("فعال"));
        assertTrue(texts(screen(explore)).contains("کافه خوراک"));
        assertArrayEquals(new int[]{firstRow(), FARS, CAFE}, host.server.explore.rowsOfApp(appId).get(0));
    }

    @Test
    public void clearDataEmptiesTheRow() {
        host.server.explore.list(appId, TEHRAN, CAFE);
        ConfigureExplore explore = open();
        tap(screen(explore), "پاک کردن اطلاعات");
        await(() -> !texts(screen(explore)).contains("فعال"));
        assertEquals(4, texts(screen(explore)).stream().filter(UNSET::equals).count());
        assertArrayEquals(new int[]{firstRow(), 0, 0}, host.server.explore.rowsOfApp(appId).get(0));
    }

    @Test
    public void addRowAndRulesAnswerFromTheScreen() {
        ConfigureExplore explore = open();
        tap(screen(explore), "افزودن ردیف جدید");
        assertEquals("این بخش تکمیل نشده است.", ShadowToast.getTextOfLatestToast());
        explore.onOptionsItemSelected(new RoboMenuItem(43));
        AlertDialog rules = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(texts(rules.getWindow().getDecorView()).contains("قوانین"));
    }

    @Test
    public void anotherUsersAppCannotBeConfigured() {
        appId = host.server.addApp(999, "نانوایی");
        ConfigureExplore explore = open();
        assertTrue(explore.isFinishing());
        assertEquals("خطایی در دریافت لیست رخ داد.", ShadowToast.getTextOfLatestToast());
        assertTrue(Robolectric.buildActivity(ConfigureExplore.class).setup().get().isFinishing());
    }
}
