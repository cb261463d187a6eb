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
import android.support.design.widget.NavigationView;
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
import stubserver.StubServer;

/** A conversation, posts and channels, and creating a channel or group. */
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
        host.server.pages.addMenuItem(appId, "سایت ما", new StubServer.Out().i32(0x118098A0).str("https://cafe.example/").bytes());
        Chat chat = openByLink(appId, chatId);
        List<String> shown = texts(screen(chat));
        assertTrue(shown.toString(), shown.containsAll(List.of("گفتگوی کافه", "تعداد اعضا: 1", "سلام", "عضویت")));
        assertEquals("سایت ما", ((NavigationView) chat.drawerLayout.getChildAt(1)).getMenu().getItem(0).getTitle().toString());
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

    /** A chat of another user's app that the signed-in user is a member of, opened from its link. */
    Chat openAsMember(long appId, int chatId) {
        chats.join(appId, chatId, updater.userId);
        Chat chat = openByLink(appId, chatId);
        assertFalse("closed: " + ShadowToast.getTextOfLatestToast(), chat.isFinishing());
        assertEquals(View.VISIBLE, chat.inputCard.getVisibility());
        return chat;
    }

    @Test
    public void sendingATextKeepsItAndClearsTheInput() {
        long appId = host.server.addApp(OTHER, "کافه");
        int chatId = chats.addChat(appId, OTHER, "گفتگو");
        Chat chat = openAsMember(appId, chatId);
        chat.messageInput.setText("یک قهوه لطفا");
        tap(screen(chat), "ارسال");
        assertEquals("", chat.messageInput.getText().toString());
        await(() -> chats.texts(appId, chatId).contains("یک قهوه لطفا"));
    }

    @Test
    public void sendingAPickedImageUploadsItAsAMessage() {
        long appId = host.server.addApp(OTHER, "کافه");
        int chatId = chats.addChat(appId, OTHER, "گفتگو");
        Chat chat = openAsMember(appId, chatId);
        tap(screen(chat), "تصویر");
        ShadowActivity.IntentForResult pick = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(3113, pick.requestCode);
        android.net.Uri image = android.net.Uri.parse("content://media/external/images/media/7");
        shadowOf(chat.getContentResolver()).registerInputStream(image, new ByteArrayInputStream(new byte[]{1, 2, 3}));
        shadowOf(chat).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(image));
        await(() -> chats.texts(appId, chatId).contains("image"));
    }

    @Test
    public void leavingTheGroupClosesTheChat() {
        long appId = host.server.addApp(OTHER, "کافه");
        int chatId = chats.addChat(appId, OTHER, "گفتگو");
        Chat chat = openAsMember(appId, chatId);
        chat.onOptionsItemSelected(new RoboMenuItem(0xeed));
        await(chat::isFinishing);
        assertFalse(chats.members(appId, chatId).contains(updater.userId));
    }

    @Test
    public void messagesOfOtherMembersArriveLive() {
        long appId = host.server.addApp(OTHER, "کافه");
        int chatId = chats.addChat(appId, OTHER, "گفتگو");
        Chat chat = openAsMember(appId, chatId);
        chats.say(host.server, appId, chatId, OTHER, "میز شماره دو آماده است");
        await(() -> texts(screen(chat)).contains("میز شماره دو آماده است"));
        // The client keeps two signed-in connections; the message still shows once.
        long end = System.currentTimeMillis() + 300;
        await(() -> System.currentTimeMillis() > end);
        assertEquals(1, java.util.Collections.frequency(texts(screen(chat)), "میز شماره دو آماده است"));
    }

    @Test
    public void toolbarOpensTheDetailsAndTheMenuTheSettings() {
        long appId = host.server.addApp(OTHER, "کافه");
        int chatId = chats.addChat(appId, OTHER, "گفتگو");
        Chat chat = openByLink(appId, chatId);
        chat.toolbar2.performClick();
        Intent detail = shadowOf(chat).getNextStartedActivity();
        assertEquals(ChatDetail.class.getName(), detail.getComponent().getClassName());
        assertEquals(chatId, detail.getIntExtra("chatId", 0));
        chat.onOptionsItemSelected(new RoboMenuItem(0x22d2));
        ShadowActivity.IntentForResult manage = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(ChatManage.class.getName(), manage.intent.getComponent().getClassName());
        assertEquals(appId, manage.intent.getLongExtra("appId", 0));
        assertEquals(chatId, manage.intent.getIntExtra("chatId", 0));
    }

    /** Types the name into a create screen and taps its button. */
    static void create(Activity activity, String name) {
        View root = screen(activity);
        findEdit(root).setText(name);
        tap(root, "ایجاد شود");
    }

    static EditText findEdit(View root) {
        if (root instanceof EditText)
            return (EditText) root;
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                EditText found = findEdit(((android.view.ViewGroup) root).getChildAt(i));
                if (found != null)
                    return found;
            }
        }
        return null;
    }

    @Test
    public void creatingAChannelMakesAnAppWithItAndOpensIt() {
        ChannelCreate screen = Robolectric.buildActivity(ChannelCreate.class).setup().get();
        create(screen, "اخبار کافه");
        await(screen::isFinishing);
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(Channel.class.getName(), intent.getComponent().getClassName());
        long appId = intent.getLongExtra("appId", 0);
        assertTrue(intent.getBooleanExtra("justCreated", false));
        assertEquals(List.of("اخبار کافه"), chats.channelTitles(appId));
        assertTrue(intent.getIntExtra("channelId", 0) != 0);
        assertEquals(updater.userId, Chats.owner(host.server, appId));
    }

    @Test
    public void creatingAGroupMakesAnAppWithItsChatAndOpensIt() {
        GroupCreate screen = Robolectric.buildActivity(GroupCreate.class).setup().get();
        create(screen, "دوستان کافه");
        await(screen::isFinishing);
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(Chat.class.getName(), intent.getComponent().getClassName());
        long appId = intent.getLongExtra("appId", 0);
        int chatId = intent.getIntExtra("chatId", 0);
        assertEquals(List.of("دوستان کافه"), chats.chatTitles(appId));
        assertTrue(chats.members(appId, chatId).contains(updater.userId));
    }

    @Test
    public void channelLoadsItsPosts() {
        long appId = host.server.addApp(OTHER, "کافه");
        int channelId = chats.addChannel(appId, OTHER, "اخبار");
        chats.post(appId, channelId, OTHER, "منوی تازه");
        Channel channel = Robolectric.buildActivity(Channel.class, new Intent().putExtra("appId", appId)
                .putExtra("channelId", channelId)).setup().get();
        await(() -> host.server.lastKind == RpcClient.REQUEST_CHANNEL_CONTENT);
        idle();
        assertFalse(channel.isFinishing());
        assertEquals(null, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void readingAPostCountsTheVisitUntilTheReaderLeaves() {
        long appId = host.server.addApp(OTHER, "کافه");
        int postId = chats.post(appId, chats.addChannel(appId, OTHER, "اخبار"), OTHER, "منوی تازه");
        org.robolectric.android.controller.ActivityController<Post> controller = Robolectric.buildActivity(Post.class,
                new Intent().putExtra("appId", appId).putExtra("postId", postId)).setup();
        await(() -> chats.visits(appId, postId) == 1);
        idle();
        assertEquals("مطلب", controller.get().getTitle().toString());
        assertTrue(chats.readers(appId, postId).contains(updater.userId));
        controller.pause();
        await(() -> chats.readers(appId, postId).isEmpty());
    }

    // --- the rules and error paths these screens rest on ---

    @Test
    public void screensWithoutTheirIdsClose() {
        Chat chat = Robolectric.buildActivity(Chat.class, new Intent().putExtra("appId", 5L)).setup().get();
        assertTrue(chat.isFinishing());
        assertEquals("هیچ شناسه ای تعریف نشده است.", ShadowToast.getTextOfLatestToast());
        assertTrue(Robolectric.buildActivity(Channel.class, new Intent().putExtra("appId", 5L)).setup().get().isFinishing());
        assertTrue(Robolectric.buildActivity(Post.class, new Intent().putExtra("appId", 5L)).setup().get().isFinishing());
    }

    @Test
    public void unknownChatUserOrChannelSaysSoAndCloses() {
        long appId = host.server.addApp(OTHER, "کافه");
        Chat chat = openByLink(appId, 0x2a);
        assertTrue(chat.isFinishing());
        assertEquals("خطایی در دریافت اطلاعات چت رخ داد.", ShadowToast.getTextOfLatestToast());

        Chat user = Robolectric.buildActivity(Chat.class, new Intent().putExtra("appId", appId).putExtra("userId", 4242)).setup().get();
        await(user::isFinishing);
        assertEquals("خطایی در دریافت مشخصات کاربر رخ داد.", ShadowToast.getTextOfLatestToast());

        Channel channel = Robolectric.buildActivity(Channel.class, new Intent().putExtra("appId", appId).putExtra("channelId", 7)).setup().get();
        await(channel::isFinishing);
        assertEquals("خطایی در دریافت لیست پست ها رخ داد.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void leavingAGroupTheUserIsNotInShowsTheServersText() {
        long appId = host.server.addApp(OTHER, "کافه");
        Chat chat = openByLink(appId, chats.addChat(appId, OTHER, "گفتگو"));
        chat.onOptionsItemSelected(new RoboMenuItem(0xeed));
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("you are not a member of this group", ShadowToast.getTextOfLatestToast());
        assertFalse(chat.isFinishing());
    }

    @Test
    public void createScreensAskForAName() {
        ChannelCreate channel = Robolectric.buildActivity(ChannelCreate.class).setup().get();
        GroupCreate group = Robolectric.buildActivity(GroupCreate.class).setup().get();
        create(channel, "  ");
        assertEquals("نام را وارد کنید.", ShadowToast.getTextOfLatestToast());
        create(group, "");
        assertEquals("نام را وارد کنید.", ShadowToast.getTextOfLatestToast());
    }
}
