package com.valrivex.ui.page;

import static com.valrivex.Service.Host.await;
import static com.valrivex.Service.Host.config;
import static com.valrivex.Service.Host.tap;
import static com.valrivex.Service.Host.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.valrivex.Service.Host;
import com.valrivex.Service.Updater;
import com.valrivex.app.MainActivity;
import com.valrivex.ui.configure.Configure;
import com.valrivex.ui.configure.UserList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The app's page and its edit screen, as a user reaches them. */
@RunWith(RobolectricTestRunner.class)
public class AboutTest {
    static final String FOLLOW = "دنبال کردن", UNFOLLOW = "دنبال نکردن", EDIT = "ویرایش اطلاعات";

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

    static View screen(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Opens the app's page and waits until it shows the app and its visit has reached the server
     * (until then the one signed-in connection may still be busy sending it).
     */
    About open(long appId) {
        int visits = host.server.appInfo.visits(appId);
        About about = Robolectric.buildActivity(About.class, new Intent().putExtra("appId", appId)).setup().get();
        await(() -> about.app != null && texts(screen(about)).contains(about.app.title)
                && host.server.appInfo.visits(appId) > visits);
        return about;
    }

    /** A verified user with a profile, as the sign-in after verification reports it. */
    void verify() {
        host.server.setRegistered(updater.userId, true);
        host.server.setProfileDone(updater.userId, true);
        updater.pendingFlag = true;
    }

    @Test
    public void cardOpensThePageWithTheAppAndItsDetails() {
        long appId = host.server.addApp(999, "کافه");
        host.server.follow(updater.userId, appId);
        host.server.follow(555, appId);
        host.server.appInfo.setDetails(appId, "بهترین قهوه شهر", "02112345678", "خیابان آزادی", "1234567890");
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        await(() -> texts(screen(main)).contains("کافه"));
        tap(screen(main), "کافه");

        About about = open(next(main).getLongExtra("appId", 0));
        assertTrue(texts(screen(about)).containsAll(List.of("کافه", "دنبال کننده", "2", UNFOLLOW,
                "درباره", "بهترین قهوه شهر", "شماره تماس", "02112345678", "آدرس", "خیابان آزادی",
                "کد پستی", "1234567890")));
        assertFalse(texts(screen(about)).contains(EDIT));
    }

    @Test
    public void tappingThePhoneDialsIt() {
        long appId = host.server.addApp(999, "کافه");
        host.server.appInfo.setDetails(appId, "", "02112345678", null, null);
        About about = open(appId);
        tap(screen(about), "02112345678");
        Intent dial = next(about);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:02112345678", dial.getDataString());
    }

    @Test
    public void followMakesTheUserAFollower() {
        long appId = host.server.addApp(999, "کافه");
        verify();
        About about = open(appId);
        tap(screen(about), FOLLOW);
        await(() -> texts(screen(about)).contains(UNFOLLOW));
        assertTrue(texts(screen(about)).contains("1"));
        assertTrue(host.server.appInfo.isFollower(host.server, appId, updater.userId));
    }

    @Test
    public void unfollowEndsFollowing() {
        long appId = host.server.addApp(999, "کافه");
        host.server.follow(updater.userId, appId);
        verify();
        About about = open(appId);
        tap(screen(about), UNFOLLOW);
        await(() -> texts(screen(about)).contains(FOLLOW));
        assertTrue(texts(screen(about)).contains("0"));
        assertFalse(host.server.appInfo.isFollower(host.server, appId, updater.userId));
    }

    @Test
    public void followGoesThroughVerificationFirst() {
        long appId = host.server.addApp(999, "کافه");
        About about = open(appId);
        tap(screen(about), FOLLOW);
        ShadowActivity.IntentForResult verify = shadowOf(about).getNextStartedActivityForResult();
        assertEquals(MobileVerify.class.getName(), verify.intent.getComponent().getClassName());
        assertEquals(544, verify.requestCode);
        host.server.setRegistered(updater.userId, true);
        shadowOf(about).receiveResult(verify.intent, Activity.RESULT_OK, new Intent());
        await(() -> texts(screen(about)).contains(UNFOLLOW));
    }

    @Test
    public void refusedFollowAndUnfollowSaySo() {
        long appId = host.server.addApp(999, "کافه");
        About about = open(appId);
        tap(screen(about), FOLLOW);
        ShadowActivity.IntentForResult verify = shadowOf(about).getNextStartedActivityForResult();
        // The server still holds the phone unverified.
        shadowOf(about).receiveResult(verify.intent, Activity.RESULT_OK, new Intent());
        await(() -> "خطایی در ثبت دنبال کردن رخ داد.".equals(ShadowToast.getTextOfLatestToast()));

        host.server.follow(updater.userId, appId);
        About followed = open(appId);
        tap(screen(followed), UNFOLLOW);
        verify = shadowOf(followed).getNextStartedActivityForResult();
        assertEquals(543, verify.requestCode);
        shadowOf(followed).receiveResult(verify.intent, Activity.RESULT_OK, new Intent());
        await(() -> "خطایی در ثبت تغییر رخ داد.".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(followed.isFinishing());
        assertTrue(host.server.appInfo.isFollower(host.server, appId, updater.userId));
    }

    @Test
    public void ownerSeesTheFollowersRow() {
        long appId = host.server.addApp(updater.userId, "کتاب فروشی");
        About about = open(appId);
        assertFalse(texts(screen(about)).contains(FOLLOW));
        tap(screen(about), "دنبال کننده");
        Intent intent = next(about);
        assertEquals(UserList.class.getName(), intent.getComponent().getClassName());
        assertEquals(appId, intent.getLongExtra("appId", 0));
    }

    @Test
    public void ownerButtonsOpenConfigureAndProducts() {
        long appId = host.server.addApp(updater.userId, "کتاب فروشی");
        About about = open(appId);
        tap(screen(about), "پیکربندی");
        Intent configure = next(about);
        assertEquals(Configure.class.getName(), configure.getComponent().getClassName());
        assertEquals(appId, configure.getLongExtra("appId", 0));
        tap(screen(about), "محصولات");
        Intent products = next(about);
        assertEquals(ManageProduct.class.getName(), products.getComponent().getClassName());
        assertEquals(appId, products.getLongExtra("appId", 0));
        assertTrue(products.getBooleanExtra("fromAbout", false));
    }

    @Test
    public void shareSendsTheAppLink() {
        long appId = host.server.addApp(999, "کافه");
        About about = open(appId);
        about.onOptionsItemSelected(new RoboMenuItem(345));
        Intent chooser = next(about);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("http://app" + Long.toHexString(appId) + ".sitebuilder.example", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void editSavesTheDetailsAndThePageShowsThem() {
        long appId = host.server.addApp(updater.userId, "کتاب فروشی");
        host.server.appInfo.setDetails(appId, "کتاب های قدیمی", "02112345678", null, null);
        About about = open(appId);
        tap(screen(about), EDIT);
        ShadowActivity.IntentForResult started = shadowOf(about).getNextStartedActivityForResult();
        assertEquals(AboutEdit.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(39, started.requestCode);

        AboutEdit edit = Robolectric.buildActivity(AboutEdit.class, started.intent).setup().get();
        await(() -> edit.descriptionInput != null);
        assertEquals("کتاب فروشی", edit.getTitle().toString());
        assertEquals("کتاب های قدیمی", edit.descriptionInput.getText().toString());
        assertEquals("02112345678", edit.phoneInput.getText().toString());
        edit.descriptionInput.setText("کتاب های نو");
        edit.officeSwitch.setChecked(true);
        edit.addressInput.setText("میدان انقلاب");
        edit.onOptionsItemSelected(new RoboMenuItem(389));
        await(edit::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        assertEquals("کتاب های نو", host.server.appInfo.details(appId).name);

        shadowOf(about).receiveResult(started.intent, Activity.RESULT_OK, new Intent());
        await(() -> texts(screen(about)).containsAll(List.of("کتاب های نو", "میدان انقلاب")));
    }

    @Test
    public void visitSwitchShowsTheAddressAndIsSavedAsSet() {
        long appId = host.server.addApp(updater.userId, "کتاب فروشی");
        host.server.appInfo.setDetails(appId, "کتاب", null, "میدان انقلاب", null);
        AboutEdit edit = Robolectric.buildActivity(AboutEdit.class, new Intent().putExtra("appId", appId)).setup().get();
        await(() -> edit.officeSwitch != null);
        assertTrue(edit.officeSwitch.isChecked());
        assertTrue(texts(screen(edit)).contains("میدان انقلاب"));
        edit.officeSwitch.setChecked(false);
        assertFalse(texts(screen(edit)).contains("میدان انقلاب"));
        edit.onOptionsItemSelected(new RoboMenuItem(389));
        await(edit::isFinishing);
        assertFalse(host.server.appInfo.details(appId).primary);
    }

    @Test
    public void pushedDetailsRebuildThePage() {
        long appId = host.server.addApp(updater.userId, "کتاب فروشی");
        About about = open(appId);
        host.server.pushUserMessage(updater.userId, appId, "کتاب ها");
        await(() -> texts(screen(about)).contains("کتاب ها"));
    }

    @Test
    public void pagesWithoutAKnownAppClose() {
        assertTrue(Robolectric.buildActivity(About.class).setup().get().isFinishing());
        assertTrue(Robolectric.buildActivity(AboutEdit.class).setup().get().isFinishing());

        About about = Robolectric.buildActivity(About.class, new Intent().putExtra("appId", 4242L)).setup().get();
        await(about::isFinishing);
        assertEquals("خطایی در دریافت اطلاعات برنامه رخ داد.", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        AboutEdit edit = Robolectric.buildActivity(AboutEdit.class, new Intent().putExtra("appId", 4242L)).setup().get();
        await(edit::isFinishing);
        assertEquals("خطایی در دریافت اطلاعات برنامه رخ داد.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void savingAnotherUsersAppIsRefused() {
        long appId = host.server.addApp(999, "کافه");
        AboutEdit edit = Robolectric.buildActivity(AboutEdit.class, new Intent().putExtra("appId", appId)).setup().get();
        await(() -> edit.descriptionInput != null);
        edit.descriptionInput.setText("قهوه");
        edit.onOptionsItemSelected(new RoboMenuItem(389));
        await(() -> "خطایی در ثبت اطلاعات رخ داد.".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(edit.isFinishing());
        assertEquals(null, host.server.appInfo.details(appId));
    }
}
