package com.valrivex.ui.page;

import static com.valrivex.Service.Host.await;
import static com.valrivex.Service.Host.config;
import static com.valrivex.Service.Host.tap;
import static com.valrivex.Service.Host.texts;
import static com.valrivex.ui.page.MobileVerifyTest.find;
import static com.valrivex.ui.page.MobileVerifyTest.launchMain;
import static com.valrivex.ui.page.MobileVerifyTest.screen;
import static com.valrivex.ui.page.MobileVerifyTest.start;
import static com.valrivex.ui.page.MobileVerifyTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ToggleButton;

import com.valrivex.Service.Host;
import com.valrivex.Service.Updater;
import com.valrivex.app.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.chunk.RpcClient;

/** Creating an app and the creation wizard (which nothing starts). */
@RunWith(RobolectricTestRunner.class)
public class AppCreateTest {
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

    @Test
    public void verifiedUserCreatesAnAppStraightFromTheMainScreen() {
        host.server.setRegistered(updater.userId, true);
        host.server.setProfileDone(updater.userId, true);
        host.server.dropConnections();
        await(() -> !updater.isSignedIn());
        await(updater::isSignedIn);
        assertTrue(updater.pendingFlag);

        MainActivity main = launchMain();
        await(() -> texts(screen(main)).contains("هنوز برنامه ای ندارید."));
        find(screen(main), FloatingActionButton.class).performClick();
        Intent toCreate = shadowOf(main).getNextStartedActivity();
        assertEquals(AppCreate.class.getName(), toCreate.getComponent().getClassName());
        AppCreate create = start(AppCreate.class, toCreate);
        create.nameInput.setText(" کافه ");
        tap(screen(create), "ایجاد شود");
        await(create::isFinishing);
        assertEquals("برنامه ایجاد شد.", toast());
        Intent about = shadowOf(create).getNextStartedActivity();
        assertEquals(About.class.getName(), about.getComponent().getClassName());
        MainActivity back = launchMain();
        await(() -> texts(screen(back)).contains(" کافه "));
    }

    @Test
    public void nameIsRequiredAndTheServersLimitClosesTheScreen() {
        AppCreate create = start(AppCreate.class, new Intent());
        create.nameInput.setText("  ");
        tap(screen(create), "ایجاد شود");
        assertEquals("نام دلخوا را وارد کنید.", toast());
        host.server.accounts.setAppLimit(1);
        host.server.addApp(updater.userId, "کتاب فروشی");
        create.nameInput.setText("کافه");
        tap(screen(create), "ایجاد شود");
        await(create::isFinishing);
        assertEquals("شما بیش از این اجازه ساخت برنامه ندارید.", toast());
        assertEquals(null, shadowOf(create).getNextStartedActivity());
    }

    static void toggles(View root, List<ToggleButton> out) {
        if (root instanceof ToggleButton) out.add((ToggleButton) root);
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++)
                toggles(((ViewGroup) root).getChildAt(i), out);
    }

    @Test
    public void wizardLoadsTheAppAndAsksTwoYesNoQuestions() {
        long appId = host.server.addApp(updater.userId, "کتاب فروشی");
        AppCreateWizard wizard = start(AppCreateWizard.class, new Intent().putExtra("appId", appId));
        await(() -> wizard.updater != null && host.server.lastKind == RpcClient.REQUEST_SESSION);
        long replied = System.currentTimeMillis() + 300;   // the reply is in: a failed load would close the wizard
        await(() -> System.currentTimeMillis() > replied);
        assertTrue(texts(screen(wizard)).containsAll(List.of("آیا دارای کسب و کار هستید؟", "آیا محصولاتی برای ارائه دارید؟")));
        List<ToggleButton> answers = new ArrayList<>();
        toggles(screen(wizard), answers);
        answers.get(0).performClick();
        answers.get(1).performClick();
        assertFalse(answers.get(0).isChecked());
        assertTrue(answers.get(1).isChecked());
        assertFalse(wizard.isFinishing());
    }

    @Test
    public void wizardClosesWithoutAKnownApp() {
        assertTrue(start(AppCreateWizard.class, new Intent()).isFinishing());
        assertEquals("شناسه برنامه نامشخص است.", toast());
        AppCreateWizard wizard = start(AppCreateWizard.class, new Intent().putExtra("appId", 4242L));
        await(wizard::isFinishing);
        assertEquals("خطایی در دریافت اطلاعات برنامه رخ داد.", toast());
    }
}
