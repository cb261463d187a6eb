package com.valrivex.ui.page;

import static com.valrivex.Service.Host.await;
import static com.valrivex.Service.Host.config;
import static com.valrivex.Service.Host.tap;
import static com.valrivex.Service.Host.texts;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.view.ViewGroup;

import com.valrivex.Service.Host;
import com.valrivex.Service.Updater;
import com.valrivex.app.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import stubserver.Accounts;

/** Phone verification and the first profile, and the add-app chain they open. */
@RunWith(RobolectricTestRunner.class)
public class MobileVerifyTest {
    static final String PHONE = "09121234567";
    Host host;
    Updater updater;
    Accounts accounts;

    @Before
    public void setUp() throws Exception {
        host = new Host();
        config().edit().putBoolean("welcomeShown", true).commit();
        updater = host.serve();
        accounts = host.server.accounts;
    }

    @After
    public void tearDown() throws Exception {
        host.stop();
    }

    static <T extends Activity> T start(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        await(() -> bound(activity) || activity.isFinishing());
        return activity;
    }

    static boolean bound(Activity a) {
        if (a instanceof MobileVerify) return ((MobileVerify) a).updater != null;
        if (a instanceof MobileVerifyCode) return ((MobileVerifyCode) a).updater != null;
        if (a instanceof UserFirstProfile) return ((UserFirstProfile) a).service != null;
        if (a instanceof AppCreate) return ((AppCreate) a).updater != null;
        return true;
    }

    static View screen(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    /** Waits for the screen to start the next one for a result and hands it over. */
    static ShadowActivity.IntentForResult nextForResult(Activity activity) {
        await(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Types the phone and taps send; returns the code screen's intent. */
    MobileVerify sendPhone(Intent intent, String phone) {
        MobileVerify verify = start(MobileVerify.class, intent);
        verify.phoneInput.setText(phone);
        tap(screen(verify), "ارسال کد تاییدیه");
        return verify;
    }

    static MainActivity launchMain() {
        return Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
    }

    static View find(View root, Class<?> type) {
        if (type.isInstance(root)) return root;
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        return null;
    }

    @Test
    public void addAppVerifiesThePhoneSavesTheProfileAndCreatesTheApp() {
        MainActivity main = launchMain();
        await(() -> texts(screen(main)).contains("هنوز برنامه ای ندارید."));
        find(screen(main), FloatingActionButton.class).performClick();
        ShadowActivity.IntentForResult toVerify = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(3821, toVerify.requestCode);

        MobileVerify verify = sendPhone(toVerify.intent, PHONE);
        assertTrue(texts(screen(verify)).contains("برای ایجاد برنامه باید شماره موبایل خود را ثبت کنید."));
        ShadowActivity.IntentForResult toCode = nextForResult(verify);
        assertEquals(MobileVerifyCode.class.getName(), toCode.intent.getComponent().getClassName());
        assertEquals(PHONE, toCode.intent.getStringExtra("mobile"));

        MobileVerifyCode code = start(MobileVerifyCode.class, toCode.intent);
        assertTrue(texts(screen(code)).contains("کد تایید پیامک شده به شماره " + PHONE + " را وارد کنید."));
        code.codeInput.setText(accounts.codeFor(PHONE));
        tap(screen(code), "تایید کد");
        ShadowActivity.IntentForResult toProfile = nextForResult(code);
        assertEquals(UserFirstProfile.class.getName(), toProfile.intent.getComponent().getClassName());
        assertEquals(toCode.intent.getIntExtra("sendId", 0), toProfile.intent.getIntExtra("requestId", -1));
        assertEquals(PHONE, accounts.phoneOf(updater.userId));

        UserFirstProfile profile = start(UserFirstProfile.class, toProfile.intent);
        profile.nameInput.setText("سارا");
        profile.familyInput.setText("احمدی");
        tap(screen(profile), "ثبت");
        await(profile::isFinishing);
        assertEquals("اطلاعات ثبت شد.", toast());
        assertEquals(Activity.RESULT_OK, shadowOf(profile).getResultCode());
        assertTrue(updater.pendingFlag);
        assertArrayEquals(new String[]{"سارا", "احمدی"}, accounts.profileOf(updater.userId));

        // RESULT_OK goes back down the chain to the main screen, which opens AppCreate.
        shadowOf(code).receiveResult(toProfile.intent, Activity.RESULT_OK, null);
        assertTrue(code.isFinishing());
        shadowOf(verify).receiveResult(toCode.intent, shadowOf(code).getResultCode(), null);
        assertTrue(verify.isFinishing());
        shadowOf(main).receiveResult(toVerify.intent, shadowOf(verify).getResultCode(), null);
        Intent toCreate = shadowOf(main).getNextStartedActivity();
        assertEquals(AppCreate.class.getName(), toCreate.getComponent().getClassName());

        AppCreate create = start(AppCreate.class, toCreate);
        create.nameInput.setText("کتاب فروشی");
        tap(screen(create), "ایجاد شود");
        await(create::isFinishing);
        assertEquals("برنامه ایجاد شد.", toast());
        Intent about = shadowOf(create).getNextStartedActivity();
        assertEquals(About.class.getName(), about.getComponent().getClassName());
        assertTrue(about.getLongExtra("appId", 0) != 0);
        MainActivity back = launchMain();
        await(() -> texts(screen(back)).contains("کتاب فروشی"));
    }

    @Test
    public void numberIsCheckedOnTheScreenAndByTheServer() {
        MobileVerify verify = sendPhone(new Intent(), "");
        assertEquals("لطفا شماره موبایل را وارد کنید.", toast());
        verify.phoneInput.setText("091234567");
        tap(screen(verify), "ارسال کد تاییدیه");
        assertEquals("شماره موبایل را به صورت کامل وارد کنید.", toast());
        verify.phoneInput.setText("0912-123-4567");
        tap(screen(verify), "ارسال کد تاییدیه");
        await(() -> "شماره موبایل ارسال شده اشتباه است.".equals(toast()));
        assertTrue(texts(screen(verify)).contains("ارسال کد تاییدیه"));
        assertNull(shadowOf(verify).peekNextStartedActivityForResult());
    }

    @Test
    public void codeIsCheckedAndOnlyTheUsersOwnSendCounts() {
        ShadowActivity.IntentForResult toCode = nextForResult(sendPhone(new Intent(), PHONE));
        MobileVerifyCode code = start(MobileVerifyCode.class, toCode.intent);
        tap(screen(code), "تایید کد");
        assertEquals("لطفا کد تایید را وارد کنید.", toast());
        code.codeInput.setText("x" + accounts.codeFor(PHONE));
        tap(screen(code), "تایید کد");
        await(() -> "کد وارد شده اشتباه است.".equals(toast()));
        assertTrue(texts(screen(code)).contains("تایید کد"));
        assertNull(accounts.phoneOf(updater.userId));

        MobileVerifyCode other = start(MobileVerifyCode.class, new Intent().putExtra("sendId", 9999));
        other.codeInput.setText(accounts.codeFor(PHONE));
        tap(screen(other), "تایید کد");
        await(() -> "این کد برای شما ارسال نشده است.".equals(toast()));
        assertFalse(other.isFinishing());
    }

    @Test
    public void verifyingAgainAfterTheProfileIsSavedSkipsTheProfile() {
        host.server.setRegistered(updater.userId, true);
        host.server.setProfileDone(updater.userId, true);
        MainActivity main = launchMain();
        await(() -> texts(screen(main)).contains("هنوز برنامه ای ندارید."));
        tap(screen(main), "تایید شماره موبایل");
        ShadowActivity.IntentForResult toVerify = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(321, toVerify.requestCode);
        MobileVerify verify = sendPhone(toVerify.intent, "9351112233");
        ShadowActivity.IntentForResult toCode = nextForResult(verify);
        MobileVerifyCode code = start(MobileVerifyCode.class, toCode.intent);
        code.codeInput.setText(accounts.codeFor("9351112233"));
        tap(screen(code), "تایید کد");
        await(code::isFinishing);
        assertEquals("کد تایید شد.", toast());
        assertEquals(Activity.RESULT_OK, shadowOf(code).getResultCode());
        assertNull(shadowOf(code).peekNextStartedActivityForResult());
        assertEquals("9351112233", accounts.phoneOf(updater.userId));
    }

    @Test
    public void signInAskingForTheProfileLeadsThroughVerificationToTheProfileForm() {
        MainActivity main = launchMain();
        await(() -> texts(screen(main)).contains("هنوز برنامه ای ندارید."));
        // Verified but without a first profile: the next sign-in asks for it.
        host.server.setRegistered(updater.userId, true);
        host.server.dropConnections();
        // Both connections sign in again and each raises the event; the screen opens from the UI thread, once.
        long end = System.currentTimeMillis() + 15000;
        while ((host.server.connectionCount() < 2 || Host.signedInConnections(updater) < 2)
                && System.currentTimeMillis() < end)
            Thread.yield();
        end = System.currentTimeMillis() + 1000;
        while (shadowOf(main).peekNextStartedActivityForResult() == null && System.currentTimeMillis() < end)
            Thread.yield();
        assertNull(shadowOf(main).peekNextStartedActivityForResult());
        ShadowActivity.IntentForResult toVerify = nextForResult(main);
        assertNull(shadowOf(main).peekNextStartedActivityForResult());
        assertEquals(MobileVerify.class.getName(), toVerify.intent.getComponent().getClassName());
        assertEquals(321, toVerify.requestCode);
        await(updater::isSignedIn);
        MobileVerifyCode code = start(MobileVerifyCode.class, nextForResult(sendPhone(toVerify.intent, PHONE)).intent);
        code.codeInput.setText(accounts.codeFor(PHONE));
        tap(screen(code), "تایید کد");
        UserFirstProfile profile = start(UserFirstProfile.class, nextForResult(code).intent);
        assertFalse(profile.isFinishing());
        assertTrue(profile.nameInput.isShown() && profile.familyInput.isShown());
    }

    @Test
    public void profileNeedsASendIdANameAndAVerifiedNumber() {
        assertTrue(start(UserFirstProfile.class, new Intent()).isFinishing());
        int sendId = nextForResult(sendPhone(new Intent(), PHONE)).intent.getIntExtra("sendId", 0);
        UserFirstProfile profile = start(UserFirstProfile.class, new Intent().putExtra("requestId", sendId));
        tap(screen(profile), "ثبت");
        assertEquals("لطفا نام را وارد کنید.", toast());
        profile.nameInput.setText("سارا");
        tap(screen(profile), "ثبت");
        await(() -> "ابتدا شماره موبایل را تایید کنید.".equals(toast()));
        assertTrue(texts(screen(profile)).contains("ثبت"));
        assertFalse(updater.pendingFlag);
        assertNull(accounts.profileOf(updater.userId));
    }

    @Test
    public void nothingIsSentWithoutTheServer() {
        MobileVerify verify = start(MobileVerify.class, new Intent());
        host.server.stop();
        await(() -> !updater.isSignedIn());
        verify.phoneInput.setText(PHONE);
        tap(screen(verify), "ارسال کد تاییدیه");
        assertEquals("ارتباط با سرور برقرار نیست", toast());
        assertNull(accounts.codeFor(PHONE));
    }
}
