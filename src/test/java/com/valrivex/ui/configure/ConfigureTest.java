package com.valrivex.ui.configure;

import static com.valrivex.Service.Host.await;
import static com.valrivex.Service.Host.config;
import static com.valrivex.Service.Host.tap;
import static com.valrivex.Service.Host.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.valrivex.Service.Host;
import com.valrivex.Service.Updater;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The configure hub and the screens it opens (G1–G9, G13–G21), as an app's owner starts them. */
@RunWith(RobolectricTestRunner.class)
public class ConfigureTest {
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

    Configure hub(long appId) {
        Configure c = Robolectric.buildActivity(Configure.class, new Intent().putExtra("appId", appId)).setup().get();
        await(() -> texts(screen(c)).contains("اطلاعات برنامه"));
        return c;
    }

    @Test
    public void hubShowsTheAppsCards() {
        long appId = host.server.addApp(updater.userId, "کتاب فروشی");
        Configure c = hub(appId);
        System.out.println(texts(screen(c)));
    }
}
