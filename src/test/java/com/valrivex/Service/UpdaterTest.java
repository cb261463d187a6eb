package com.valrivex.Service;

import static com.valrivex.Service.Host.await;
import static com.valrivex.Service.Host.config;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import app.chunk.FileEntry;
import app.chunk.RequestSender;
import app.chunk.RpcClient2;
import app.chunk.Track;
import app.chunk.TrackInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileInputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

/** The service's requests, through the real Updater against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class UpdaterTest {
    Host host;
    Context context;

    @Before
    public void setUp() throws Exception {
        host = new Host();
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() throws Exception {
        host.stop();
    }

    NotificationManager notifications() {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Test
    public void startRunsOnceAndReadsTheStoredSession() {
        config().edit().putLong("userId", 5).putLong("sessionId", 6).commit();
        Updater updater = host.create();
        updater.onStartCommand(null, 0, 2);
        assertEquals(5, updater.userId);
        assertEquals(6, updater.sessionId);
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)).size());
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(new Intent(Intent.ACTION_SCREEN_ON)).size());
    }

    @Test
    public void signsUpThenSignsInWithTheSavedIds() {
        Updater first = host.signedIn();
        long userId = config().getLong("userId", 0);
        assertTrue(host.server.isKnown(userId, config().getLong("sessionId", 0)));
        assertFalse(first.pendingFlag);
        host.server.setRegistered(userId, true);
        host.server.setProfileDone(userId, true);

        Updater restarted = host.signedIn();
        assertEquals(userId, restarted.userId);
        assertEquals(1, host.server.userCount());
        assertEquals(RpcClient2.SIGN_IN, host.server.lastKind);
        assertTrue(restarted.pendingFlag);
        await(() -> restarted.connections.size() == 2 && host.server.connectionCount() >= 2);
    }

    @Test
    public void refusedSessionIsForgottenAndTheDeviceSignsUpAgain() {
        config().edit().putLong("userId", 77).putLong("sessionId", 88).commit();
        Updater updater = host.startUpdater();
        await(() -> updater.userId != 77 && updater.isSignedIn());
        assertTrue(host.server.isKnown(updater.userId, config().getLong("sessionId", 0)));
    }

    @Test
    public void updateRequiredDownloadsTheNewVersion() throws Exception {
        Updater first = host.signedIn();
        byte[] apk = {1, 2, 3, 4};
        host.server.publishUpdate(apk);
        host.server.dropConnections();
        await(() -> first.state == Updater.ServiceState.UpdateRequired && context.getFileStreamPath("update.apk").length() == 4);
        byte[] written = new byte[4];
        try (FileInputStream in = context.openFileInput("update.apk")) {
            in.read(written);
        }
        assertArrayEquals(apk, written);
        assertNotNull(shadowOf(notifications()).getNotification(8713));
    }

    @Test
    public void keepAliveReplyClearsThePingTime() {
        Updater updater = host.signedIn();
        ConnectionHandler handler = updater.findReadyConnection();
        handler.lastConnectTime = System.currentTimeMillis();
        updater.messageSender.sendKeepAlive(handler, null, updater);
        await(() -> handler.lastConnectTime == 0);
    }

    @Test
    public void reconnectsAfterTheServerClosesTheLink() {
        Updater updater = host.signedIn();
        host.server.dropConnections();
        await(() -> !updater.isSignedIn());
        await(updater::isSignedIn);
        assertEquals(1, host.server.userCount());
    }

    @Test
    public void networkLossWaitsAndItsReturnReconnects() {
        Updater updater = host.signedIn();
        Host.setNetwork(false);
        assertEquals(Updater.ServiceState.WaitingForNetwork, updater.state);
        assertTrue(updater.connections.isEmpty());
        Host.setNetwork(true);
        await(updater::isSignedIn);
    }

    @Test
    public void noNetworkNoticeIsPostedAndTheConnectionsDropped() {
        Updater updater = host.signedIn();
        updater.onNoNetwork("lost");
        Notification notice = shadowOf(notifications()).getNotification(100);
        assertEquals("Network unavailable", shadowOf(notice).getContentTitle());
        assertTrue(updater.connections.isEmpty());
    }

    @Test
    public void screenOnAndOffReachScreenListeners() {
        Updater updater = host.create();
        List<Updater.ScreenEvent> events = new ArrayList<>();
        updater.addScreenListener(events::add);
        context.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        context.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(Updater.ScreenEvent.ScreenOff, Updater.ScreenEvent.ScreenOn), events);
    }

    @Test
    public void pushedNoticeIsShownAndPushedMessageReachesListeners() {
        Updater updater = host.signedIn();
        List<String> messages = new ArrayList<>();
        updater.addConnectionListener(new Updater.ConnectionListener() {
            public void onAlert(Track alert) {}
            public void onUserProgress(long userId, int progress) {}
            public void onUserMessage(long appId, TrackInfo info) { messages.add(appId + ":" + info.title); }
            public void onUserOffline(long userId) {}
            public void onUserRetry(long userId, int retry) {}
            public void onUserIdChanged(long userId) {}
        });
        host.server.pushNotice(updater.userId, "سفارش جدید");
        await(() -> shadowOf(notifications()).getNotification(100) != null);
        assertEquals("سفارش جدید", shadowOf(shadowOf(notifications()).getNotification(100)).getContentTitle());
        host.server.pushUserMessage(updater.userId, 42, "کتاب فروشی");
        await(() -> messages.contains("42:کتاب فروشی"));
    }

    @Test
    public void pushedPacketReachesPacketListeners() {
        Updater updater = host.signedIn();
        List<String> packets = new ArrayList<>();
        updater.addPacketListener((timeStamp, checkSum, size, payload) -> packets.add(payload.id + ":" + payload.label));
        host.server.pushPacket(updater.userId, 9, "سلام");
        await(() -> packets.contains("9:سلام"));
    }

    @Test
    public void statusTextsFollowTheState() {
        Updater updater = host.create();
        List<String> texts = new ArrayList<>();
        updater.addStatusListener((msg, status, attempt) -> texts.add(msg));
        assertEquals("در انتظار اتصال", texts.get(0));
        updater.tryConnect();
        await(updater::isSignedIn);
        await(() -> texts.get(texts.size() - 1).equals("متصل"));
    }

    @Test
    public void repliesAreRoutedByIdAndErrorsCarryTheServerText() {
        Updater updater = host.signedIn();
        List<String> errors = new ArrayList<>();
        updater.dataSender.sendMove(1, 2, null, null, new RequestSender.MoveCallback() {
            public void onResult(Request request, FileEntry result) {}
            public void onTableError(Request request, Request.RequestError err, Object param) {
                errors.add(err + ":" + ((Message) param).nameMessage.text);
            }
        });
        await(() -> errors.size() == 1);
        assertEquals("Exception:app not found", errors.get(0));   // app 1 does not exist on the server
    }

    @Test
    public void frameWithAnotherVersionClosesTheConnection() throws Exception {
        try (ServerSocket bad = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            config().edit().putInt("port", bad.getLocalPort()).commit();
            Updater updater = host.startUpdater();
            try (Socket s = bad.accept()) {
                OutputStream out = s.getOutputStream();
                out.write(new byte[]{2, 0, 0, 0, 0, 0, 0, 1});
                out.flush();
                await(() -> updater.connections.stream().noneMatch(c -> c.state == ConnectionHandler.ConnectionState.Connected));
            }
        }
    }

    @Test
    public void statusReportCountsConnectionsAndNamesTheState() {
        Updater updater = host.signedIn();
        String report = updater.getStatusReport();
        assertTrue(report, report.contains("Status: SignedIn"));
        assertTrue(report, report.contains("Number of connection: " + updater.connections.size()));
    }
}
