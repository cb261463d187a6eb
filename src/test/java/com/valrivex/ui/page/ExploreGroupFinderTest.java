package com.valrivex.ui.page;

import static com.valrivex.Service.Host.await;
import static com.valrivex.Service.Host.tap;
import static com.valrivex.Service.Host.texts;
import static com.valrivex.ui.page.ExploreAppTest.screen;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.valrivex.Service.Host;
import com.valrivex.Service.Updater;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * The group finder's rules: search filters and suggested names. Picking a group from it is
 * in ConfigureExploreTest, where its opener is.
 */
@RunWith(RobolectricTestRunner.class)
public class ExploreGroupFinderTest {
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

    @Test
    public void groupFinderTakesSuggestionsOnlyWithAName() {
        ExploreGroupFinder groups = Robolectric.buildActivity(ExploreGroupFinder.class,
                new Intent().putExtra("appExploreId", 5001).putExtra("appId", appId)).setup().get();
        await(() -> texts(screen(groups)).contains("خدمات"));
        tap(screen(groups), "پیشنهاد دسته جدید");
        assertEquals("نام پیشنهادی را در بخش جستجو وارد کنید.", ShadowToast.getTextOfLatestToast());
        groups.categorySearch.setText("خدمات");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("خدمات"), texts(groups.categoryFlexLayout));
        groups.categorySearch.setText("ورزش");
        tap(screen(groups), "پیشنهاد دسته جدید");
        await(() -> host.server.explore.suggestions().contains("0:ورزش"));

        groups.categorySearch.setText("");
        tap(screen(groups), "خوراک");
        groups.groupSearch.setText("بستنی فروشی");
        tap(screen(groups), "پیشنهاد گروه جدید");
        await(() -> host.server.explore.suggestions().contains("1:بستنی فروشی"));
        await(() -> "پیشنهاد شما با موفقیت ثبت شد.".equals(ShadowToast.getTextOfLatestToast()));
    }

}
