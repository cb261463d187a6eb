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

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Browsing apps by place, started from the main screen as a user starts it. */
@RunWith(RobolectricTestRunner.class)
public class ExploreAppTest {
    static final int TEHRAN = 10, SHIRAZ = 31, CAFE = 102, BOOKS = 201, FOOD = 1;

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

    /** Starts the next screen from the intent the current one started. */
    static <T extends Activity> T open(Class<T> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The main screen's explore button, as a user taps it. */
    ExploreApp explore() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        await(() -> texts(screen(main)).contains("کاوش برنامه ها"));
        tap(screen(main), "کاوش برنامه ها");
        return open(ExploreApp.class, next(main));
    }

    @Test
    public void placesShowAsTabsWithTheAppsListedThere() {
        host.server.explore.addPlace(updater.userId, TEHRAN);
        host.server.explore.addPlace(updater.userId, SHIRAZ);
        long cafe = host.server.addApp(999, "کافه نادری");
        host.server.explore.list(cafe, 11, CAFE);
        host.server.follow(updater.userId, cafe);
        host.server.explore.list(host.server.addApp(999, "کتاب اصفهان"), 20, BOOKS);
        ExploreApp activity = explore();
        await(() -> texts(screen(activity)).contains("کافه نادری"));
        List<String> shown = texts(screen(activity));
        assertTrue(shown.toString(), shown.containsAll(List.of("تهران", "شیراز", "خوراک", "کافه", "جدیدترین ها", "رو به رشد ها")));
        assertFalse(shown.contains("کتاب اصفهان"));
        assertTrue(texts(activity.viewPager).contains("تهران"));   // the place's card has its title
        assertEquals("تهران", activity.tabLayout.getTabAt(activity.tabLayout.getSelectedTabPosition()).getText().toString());

        tap(activity.viewPager, "کافه نادری");
        Intent about = next(activity);
        assertEquals(About.class.getName(), about.getComponent().getClassName());
        assertEquals(cafe, about.getLongExtra("appId", 0));
    }

    @Test
    public void categoryCardListsTheAppsOfAllItsGroups() {
        host.server.explore.addPlace(updater.userId, TEHRAN);
        host.server.explore.list(host.server.addApp(999, "کافه نادری"), TEHRAN, CAFE);
        host.server.explore.list(host.server.addApp(999, "رستوران شب"), 12, 101);
        ExploreApp activity = explore();
        await(() -> texts(screen(activity)).contains("خوراک"));
        tap(activity.viewPager, "خوراک");
        Intent intent = next(activity);
        assertEquals(TEHRAN, intent.getIntExtra("placeId", 0));
        ExploreAppCategory category = open(ExploreAppCategory.class, intent);
        await(() -> texts(screen(category)).contains("رستوران شب"));
        assertTrue(texts(screen(category)).contains("کافه نادری"));
        assertEquals("محدوده تهران دسته خوراک", category.getSupportActionBar().getSubtitle());
    }

    @Test
    public void groupChipListsTheGroupsApps() {
        host.server.explore.addPlace(updater.userId, TEHRAN);
        long cafe = host.server.addApp(999, "کافه نادری");
        host.server.explore.list(cafe, TEHRAN, CAFE);
        host.server.explore.list(host.server.addApp(999, "رستوران شب"), TEHRAN, 101);
        ExploreApp activity = explore();
        await(() -> texts(screen(activity)).contains("کافه"));
        tap(activity.viewPager, "کافه");
        Intent intent = next(activity);
        assertEquals(FOOD, intent.getIntExtra("categoryId", 0));
        ExploreAppCategoryGroup group = open(ExploreAppCategoryGroup.class, intent);
        await(() -> texts(screen(group)).contains("کافه نادری"));
        assertFalse(texts(screen(group)).contains("رستوران شب"));
        assertEquals("محدوده تهران دسته کافه", group.getSupportActionBar().getSubtitle());
        tap(screen(group), "کافه نادری");
        assertEquals(cafe, next(group).getLongExtra("appId", 0));
    }

    @Test
    public void withoutPlacesTheEmptyPanelLeadsToAddingOne() {
        ExploreApp activity = explore();
        await(() -> activity.emptyPanel.getVisibility() == View.VISIBLE && activity.viewPager.getVisibility() == View.GONE);
        tap(screen(activity), "افزودن محدوده");
        ShadowActivity.IntentForResult manage = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(PlaceManage.class.getName(), manage.intent.getComponent().getClassName());
        assertEquals(321, manage.requestCode);
        assertTrue(manage.intent.getBooleanExtra("add", false));

        host.server.explore.addPlace(updater.userId, SHIRAZ);
        shadowOf(activity).receiveResult(manage.intent, Activity.RESULT_OK, new Intent());
        await(() -> texts(screen(activity)).contains("شیراز"));
        assertEquals(View.GONE, activity.emptyPanel.getVisibility());
    }

    @Test
    public void notSignedInClosesTheScreen() throws Exception {
        host.server.dropConnections();
        host.server.stop();
        await(() -> !updater.isSignedIn());
        ExploreApp activity = Robolectric.buildActivity(ExploreApp.class).setup().get();
        await(activity::isFinishing);
        assertEquals("ارتباط با سرور برقرار نیست.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unknownPlaceOrGroupSaysSoAndCloses() {
        ExploreAppCategoryGroup place = Robolectric.buildActivity(ExploreAppCategoryGroup.class,
                new Intent().putExtra("placeId", 4242).putExtra("groupId", CAFE)).setup().get();
        await(place::isFinishing);
        assertEquals("خطایی در دریافت مشخصات محدوده رخ داد.", ShadowToast.getTextOfLatestToast());
        ExploreAppCategoryGroup group = Robolectric.buildActivity(ExploreAppCategoryGroup.class,
                new Intent().putExtra("placeId", TEHRAN).putExtra("groupId", 4242)).setup().get();
        await(group::isFinishing);
        assertEquals("خطایی در دریافت مشخصات دسته رخ داد.", ShadowToast.getTextOfLatestToast());
        assertTrue(Robolectric.buildActivity(ExploreAppCategoryGroup.class, new Intent().putExtra("placeId", TEHRAN)).setup().get().isFinishing());
    }

    @Test
    public void exploreChannelsAndChatsShowAnEmptyScreen() {
        ExploreChannel channels = Robolectric.buildActivity(ExploreChannel.class).setup().get();
        assertEquals("کاوش کانال ها", channels.getTitle().toString());
        ExploreChat chats = Robolectric.buildActivity(ExploreChat.class).setup().get();
        assertEquals("کاوش گروه ها", chats.getTitle().toString());
        assertFalse(channels.isFinishing() || chats.isFinishing());
    }
}
