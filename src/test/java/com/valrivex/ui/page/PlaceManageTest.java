package com.valrivex.ui.page;

import static com.valrivex.Service.Host.await;
import static com.valrivex.Service.Host.tap;
import static com.valrivex.Service.Host.texts;
import static com.valrivex.ui.page.ExploreAppTest.open;
import static com.valrivex.ui.page.ExploreAppTest.screen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.EditText;

import com.valrivex.Service.Host;
import com.valrivex.Service.Updater;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Managing one's places and picking a place, from the explore screen's places menu. */
@RunWith(RobolectricTestRunner.class)
public class PlaceManageTest {
    static final int TEHRAN = 10, SHIRAZ = 31, FARS = 30;

    Host host;
    Updater updater;

    @Before
    public void setUp() throws Exception {
        host = new Host();
        updater = host.serve();
    }

    @After
    public void tearDown() throws Exception {
        host.stop();
    }

    /** ExploreApp's places menu item opens PlaceManage, which lists the user's places. */
    PlaceManage manage(ExploreApp explore) {
        explore.onOptionsItemSelected(new RoboMenuItem(321));
        ShadowActivity.IntentForResult started = shadowOf(explore).getNextStartedActivityForResult();
        assertEquals(321, started.requestCode);
        PlaceManage manage = open(PlaceManage.class, started.intent);
        await(() -> ((ViewGroup) manage.findViewById(android.R.id.content)).getChildCount() > 0);
        return manage;
    }

    /** PlaceManage's add menu item opens the place finder with its provinces. */
    ExplorePlaceFinder finder(PlaceManage manage) {
        manage.onOptionsItemSelected(new RoboMenuItem(35));
        ShadowActivity.IntentForResult started = shadowOf(manage).getNextStartedActivityForResult();
        assertEquals(32, started.requestCode);
        ExplorePlaceFinder finder = open(ExplorePlaceFinder.class, started.intent);
        await(() -> texts(screen(finder)).contains("فارس"));
        return finder;
    }

    /** Hands the finder's result back to PlaceManage, as Android does when the finder finishes. */
    static void returnResult(ExplorePlaceFinder finder, PlaceManage manage) {
        assertTrue(finder.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(finder).getResultCode());
        shadowOf(manage).receiveResult(new Intent(manage, ExplorePlaceFinder.class), Activity.RESULT_OK, shadowOf(finder).getResultIntent());
    }

    ExploreApp explore() {
        return Robolectric.buildActivity(ExploreApp.class).setup().get();
    }

    @Test
    public void placesMenuListsMyPlacesAndBackReloadsExplore() {
        host.server.explore.addPlace(updater.userId, TEHRAN);
        ExploreApp explore = explore();
        await(() -> texts(explore.tabLayout).contains("تهران"));
        PlaceManage manage = manage(explore);
        assertEquals("مدیریت محدوده", manage.getTitle().toString());
        assertTrue(texts(screen(manage)).contains("تهران"));
        manage.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(manage).getResultCode());
    }

    @Test
    public void addingACityPutsItInMyPlaces() {
        PlaceManage manage = manage(explore());
        ExplorePlaceFinder finder = finder(manage);
        tap(screen(finder), "فارس");
        await(() -> texts(screen(finder)).contains("مرودشت"));
        tap(screen(finder), "شیراز");
        tap(screen(finder), "انتخاب محدوده شیراز");
        assertEquals(FARS, shadowOf(finder).getResultIntent().getIntExtra("stateId", 0));
        returnResult(finder, manage);
        await(() -> texts(screen(manage)).contains("شیراز"));
        assertEquals(List.of(SHIRAZ), host.server.explore.placesOf(updater.userId));
    }

    @Test
    public void tappingAPlaceAndConfirmingRemovesIt() {
        host.server.explore.addPlace(updater.userId, TEHRAN);
        host.server.explore.addPlace(updater.userId, SHIRAZ);
        PlaceManage manage = manage(explore());
        tap(screen(manage), "تهران");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("آیا محدوده حذف شود؟"));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> !texts(screen(manage)).contains("تهران"));
        assertTrue(texts(screen(manage)).contains("شیراز"));
        assertEquals(List.of(SHIRAZ), host.server.explore.placesOf(updater.userId));
    }

    @Test
    public void finderPicksAWholeProvinceOrTheCountryAndFiltersByName() {
        ExplorePlaceFinder finder = Robolectric.buildActivity(ExplorePlaceFinder.class,
                new Intent().putExtra("appExploreId", 5001)).setup().get();
        await(() -> texts(screen(finder)).contains("فارس"));
        ((EditText) finder.provinceSearchInput).setText("فا");
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(texts(screen(finder)).contains("تهران"));
        tap(screen(finder), "فارس");
        await(() -> texts(screen(finder)).contains("مرودشت"));
        finder.citySearchInput.setText("شیر");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(texts(screen(finder)).contains("شیراز"));
        assertFalse(texts(screen(finder)).contains("مرودشت"));
        tap(screen(finder), "انتخاب تمام محدوده فارس");
        Intent result = shadowOf(finder).getResultIntent();
        assertEquals(FARS, result.getIntExtra("placeId", 0));
        assertEquals(0, result.getIntExtra("stateId", -1));
        assertEquals(5001, result.getIntExtra("appExploreId", 0));

        ExplorePlaceFinder country = Robolectric.buildActivity(ExplorePlaceFinder.class).setup().get();
        await(() -> texts(screen(country)).contains("فارس"));
        tap(screen(country), "انتخاب محدوده کشور ایران");
        assertEquals(1, shadowOf(country).getResultIntent().getIntExtra("placeId", 0));
        assertTrue(shadowOf(country).getResultIntent().getBooleanExtra("country", false));
    }

    @Test
    public void serverRefusalsShowTheirToasts() {
        for (int place : new int[]{1, 10, 20, 30, 11})
            host.server.explore.addPlace(updater.userId, place);
        PlaceManage manage = manage(explore());
        ExplorePlaceFinder finder = finder(manage);
        tap(screen(finder), "فارس");
        await(() -> texts(screen(finder)).contains("شیراز"));
        tap(screen(finder), "شیراز");
        tap(screen(finder), "انتخاب محدوده شیراز");
        returnResult(finder, manage);
        await(() -> "خطایی در افزودن محدوده رخ داد.".equals(ShadowToast.getTextOfLatestToast()));

        tap(screen(manage), "اصفهان");
        host.server.explore.removePlace(updater.userId, 20);   // removed meanwhile on another device
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> "خطایی در حذف محدوده رخ داد.".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(manage.isFinishing());
    }

    @Test
    public void notSignedInClosesPlaceScreens() {
        host.server.stop();
        await(() -> !updater.isSignedIn());
        PlaceManage manage = Robolectric.buildActivity(PlaceManage.class).setup().get();
        assertTrue(manage.isFinishing());
        ExplorePlaceFinder finder = Robolectric.buildActivity(ExplorePlaceFinder.class).setup().get();
        assertTrue(finder.isFinishing());
        assertEquals("ارتباط با سرور برقرار نیست.", ShadowToast.getTextOfLatestToast());
    }
}
