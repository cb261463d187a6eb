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
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;

import com.valrivex.Service.Host;
import com.valrivex.Service.Updater;
import com.valrivex.ui.page.Chat;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubserver.Chats;

/** The owner's chat and channel lists of an app. */
@RunWith(RobolectricTestRunner.class)
public class ConfigureChatTest {
    Host host;
    Updater updater;
    Chats chats;
    long appId;

    @Before
    public void setUp() throws Exception {
        host = new Host();
        updater = host.serve();
        chats = host.server.chats;
        appId = host.server.addApp(updater.userId, "کافه");
    }

    @After
    public void tearDown() throws Exception {
        host.stop();
    }

    static View screen(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    <T extends Activity> T open(Class<T> screen, String row) {
        T activity = Robolectric.buildActivity(screen, new Intent().putExtra("appId", appId)).setup().get();
        await(() -> texts(screen(activity)).contains(row) || activity.isFinishing());
        return activity;
    }

    /** Taps the toolbar's add action, types the name into its dialog and taps create. */
    static void add(Activity activity, String name) {
        activity.onOptionsItemSelected(new RoboMenuItem(106));
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        find(dialog, EditText.class).setText(name);
        tap(dialog, "ایجاد شود");
    }

    static <V extends View> V find(View root, Class<V> type) {
        if (type.isInstance(root))
            return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                V found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null)
                    return found;
            }
        }
        return null;
    }

    static void confirm() {
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void chatsAreListedCreatedAndOpened() {
        int chatId = chats.addChat(appId, updater.userId, "پرسش و پاسخ");
        ConfigureChat screen = open(ConfigureChat.class, "پرسش و پاسخ");
        tap(screen(screen), "پرسش و پاسخ");
        ShadowActivity.IntentForResult open = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Chat.class.getName(), open.intent.getComponent().getClassName());
        assertEquals(0xf33, open.requestCode);
        assertEquals(chatId, open.intent.getIntExtra("chatId", 0));

        add(screen, "سفارش ها");
        await(() -> texts(screen(screen)).contains("سفارش ها"));
        ShadowActivity.IntentForResult created = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(389, created.requestCode);
        assertTrue(created.intent.getBooleanExtra("justCreated", false));
        assertEquals(List.of("پرسش و پاسخ", "سفارش ها"), chats.chatTitles(appId));
    }

    @Test
    public void aChatIsDeletedFromItsRowMenu() {
        chats.addChat(appId, updater.userId, "پرسش و پاسخ");
        ConfigureChat screen = open(ConfigureChat.class, "پرسش و پاسخ");
        find(screen(screen), ImageButton.class).performClick();
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(3910, 0);
        idle();
        confirm();
        await(() -> !texts(screen(screen)).contains("پرسش و پاسخ"));
        assertEquals(List.of(), chats.chatTitles(appId));
    }

    @Test
    public void tappingAChannelOpensItsPosts() {
        int channelId = chats.addChannel(appId, updater.userId, "اخبار");
        chats.post(appId, channelId, updater.userId, "منوی تازه");
        ConfigureChannel screen = open(ConfigureChannel.class, "اخبار");
        tap(screen(screen), "اخبار");
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(channelId, opened.getIntExtra("channelId", 0));
        assertFalse(screen.isFinishing());
        Chat chat = Robolectric.buildActivity(Chat.class, opened).setup().get();
        await(() -> texts(screen(chat)).contains("منوی تازه"));
    }

    @Test
    public void channelsAreListedCreatedAndDeleted() {
        chats.addChannel(appId, updater.userId, "اخبار");
        ConfigureChannel screen = open(ConfigureChannel.class, "اخبار");
        add(screen, "تخفیف ها");
        await(() -> texts(screen(screen)).contains("تخفیف ها"));
        ShadowActivity.IntentForResult created = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Chat.class.getName(), created.intent.getComponent().getClassName());
        assertEquals(389, created.requestCode);
        assertTrue(created.intent.getIntExtra("channelId", 0) != 0);

        View row = ((ViewGroup) find(screen(screen), RecyclerView.class).getChildAt(0)).getChildAt(0);
        row.performLongClick();
        confirm();
        await(() -> !texts(screen(screen)).contains("اخبار"));
        assertEquals(List.of("تخفیف ها"), chats.channelTitles(appId));
    }

    @Test
    public void onlyTheOwnerGetsTheLists() {
        appId = host.server.addApp(999, "نانوایی");
        ConfigureChat screen = open(ConfigureChat.class, "-");
        await(screen::isFinishing);
        assertEquals("خطایی در دریافت لیست چت ها رخ داد.", ShadowToast.getTextOfLatestToast());
    }
}
