package com.valrivex.ui.page;

import static com.valrivex.Service.Host.await;
import static com.valrivex.Service.Host.tap;
import static com.valrivex.Service.Host.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.valrivex.Service.Host;
import com.valrivex.Service.Updater;
import com.valrivex.app.Uri;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.util.List;

import app.chunk.RpcClient;
import stubserver.Chats;

/** A conversation (K1–K6), posts and channels (K9, K10), and creating a channel or group (C3, C4). */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {
    static final long OTHER = 999;
    Host host;
    Updater updater;
    Chats chats;

    @Before
    public void setUp() throws Exception {
        host = new Host();
        updater = host.serve();
        chats = host.server.chats;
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

    /** Follows a shared chat link, as a tap on it in another app starts Uri, and opens the chat it leads to. */
    Chat openByLink(long appId, int chatId) {
        Uri link = Robolectric.buildActivity(Uri.class, new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(
                String.format("http://app%07x.mylink.example/chat%08x", appId, chatId)))).setup().get();
        assertTrue(link.isFinishing());
        Chat chat = Robolectric.buildActivity(Chat.class, shadowOf(link).getNextStartedActivity()).setup().get();
        await(() -> chat.adapter != null || chat.isFinishing());
        idle();
        return chat;
    }

    @Test
    public void chatLinkOpensTheChatWithItsMessagesAndMembers() {
        long appId = host.server.addApp(OTHER, "کافه");
        int chatId = chats.addChat(appId, OTHER, "گفتگوی کافه");
        chats.say(host.server, appId, chatId, OTHER, "سلام");
        Chat chat = openByLink(appId, chatId);
        List<String> shown = texts(screen(chat));
        assertTrue(shown.toString(), shown.containsAll(List.of("گفتگوی کافه", "تعداد اعضا: 1", "سلام", "عضویت")));
        assertEquals(View.GONE, chat.inputCard.getVisibility());
    }

    @Test
    public void joiningShowsTheInputAndMakesTheUserAMember() {
        long appId = host.server.addApp(OTHER, "کافه");
        int chatId = chats.addChat(appId, OTHER, "گفتگو");
        Chat chat = openByLink(appId, chatId);
        tap(screen(chat), "عضویت");
        await(() -> chat.inputCard.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, chat.joinButton.getVisibility());
        assertTrue(chats.members(appId, chatId).contains(updater.userId));
    }
}
