package com.valrivex.Service;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.telephony.TelephonyManager;
import android.util.Log;

import app.chunk.ChunkDispatcher;
import app.chunk.Container2;
import app.chunk.NamedBlock;
import app.chunk.RequestSender;
import app.chunk.RpcClient;
import app.chunk.RpcClient2;
import app.chunk.Track;
import app.chunk.TrackInfo;

import com.valrivex.app.MainActivity;
import com.valrivex.app.R;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;

public class Updater extends Service implements ConnectionHandler.ConnectionListener, ConnectionHandler.MessageListener, RpcClient.DownloadListener, RpcClient.ReplyListener {
    public static SQLiteDatabase database;
    public long userId;
    public boolean pendingFlag;
    private int protocolVersion = 2;
    private LocalBinder binder = new LocalBinder();
    public RpcClient2 requestSender = new RpcClient2(this);
    public RpcClient messageSender = new RpcClient(this);
    public RequestSender dataSender = new RequestSender(this);

    public enum ScreenEvent {
        ScreenOff,
        ScreenOn,
        SignInWithPhone,
        SignInDoneUpdateProfile,
        SignInWithEmailPass
    }

    public enum ServiceState {
        Disconnected,
        WaitingForNetwork, //Network is not there, waiting for it
        Connecting,
        ConnectingTimer,
        Connected, //connected but not signed in
        SignedIn, //Signed in and communication ready

        UpdateRequired
    }

    NotificationCompat.Builder notificationBuilder;
    NotificationManager notificationManager;


    public void dispatchAlert(Track alert){
        for(ConnectionListener listener : connectionListeners){
            listener.onAlert(alert);
        }
    }
    public void dispatchUserProgress(long userId, int progress) {
        for(ConnectionListener listener : connectionListeners){
            listener.onUserProgress(userId, progress);
        }

    }
    public void dispatchUserRetry(long userId, int retry) {
        for (ConnectionListener listener : connectionListeners) {
            listener.onUserRetry(userId, retry);
        }
    }
    public void saveSession(long userId, long sessionId) {
        SharedPreferences.Editor editor = preferences.edit();
        // apply writes asynchronously, but the fields are set at once, so the next sign-in already
        // uses the new ids.
        editor.putLong("userId", userId);
        editor.putLong("sessionId", sessionId);
        this.userId = userId;
        this.sessionId = sessionId;
        editor.apply();
    }

    public void addPacketListener(PacketListener listener){
        if (listener == null)
            return;

        packetListeners.add(listener);
    }
    public void addConnectionListener(ConnectionListener listener) {
        if (listener == null)
            return;

        connectionListeners.add(listener);
    }
    public interface ScreenListener {
        void onScreenEvent(ScreenEvent event);
    }
    public interface PacketListener {
        void onPacket(long timeStamp, int checkSum, int size, NamedBlock payload);
    }
    public interface ConnectionListener {
        void onAlert(Track alert);
        void onUserProgress(long userId, int progress);

        void onUserMessage(long userId, TrackInfo trackInfo);

        void onUserOffline(long userId);

        void onUserRetry(long userId, int retry);
        void onUserIdChanged(long userId);
    }

    BroadcastReceiver screenReceiver;

    public void dispatchScreenEvent(ScreenEvent event) {

        for (ScreenListener listener : screenListeners) {
            listener.onScreenEvent(event);
        }
    }

    public void removeStatusListener(StatusListener listener) {
        synchronized (statusListeners) {
            statusListeners.remove(listener);
        }
    }

    public void removeScreenListener(ScreenListener listener) {
        screenListeners.remove(listener);
    }

    public void removePacketListener(PacketListener listener) {
        packetListeners.remove(listener);
    }

    public void removeConnectionListener(ConnectionListener listener) {
        connectionListeners.remove(listener);
    }

    public class LocalBinder extends Binder {
        public Updater getService() {
            return Updater.this;
        }
    }

    public void addStatusListener(StatusListener listener) {
        if (listener == null)
            return;

        synchronized (statusListeners) {
            statusListeners.add(listener);
        }
        //Notify immediately
        final ServiceState status = state;
        String msg;
        // Same mapping as notifyStatusListeners, sent only to the new listener so it sees the
        // current state immediately. Keep the two mappings in sync.
        msg = status == ServiceState.SignedIn ? "متصل" : status == ServiceState.Connected ?
                "در حال احراز هویت" : status == ServiceState.WaitingForNetwork ?
                "در انتظار شبکه" : status == ServiceState.Disconnected ? "در انتظار اتصال" : status == ServiceState.Connecting || status == ServiceState.ConnectingTimer ?
                connectAttempt > 0 ? "در حال اتصال (" + Integer.valueOf(connectAttempt).toString() + ")" : "در حال اتصال" :
                "-";
        listener.onStatusChanged(msg, status, connectAttempt);
    }

    public void addScreenListener(ScreenListener listener) {

        if (listener == null)
            return;
        screenListeners.add(listener);
    }

    public interface StatusListener {
        void onStatusChanged(String msg, ServiceState status, int attempt);
    }

    boolean signupRunning;
    boolean starting;

    SharedPreferences preferences;

    boolean started = false;
    ServiceState state = ServiceState.Disconnected;

    public Updater() {
        // Each new instance replaces the static listener that ConnectionHandler reports to.
        ConnectionHandler.listener = this;

        screenListeners = new ArrayList<ScreenListener>();
        connectionListeners = new ArrayList<ConnectionListener>();
        packetListeners = new ArrayList<PacketListener>();
        statusListeners = new ArrayList<StatusListener>(1);
        // The debug log is a ring of 20 messages.
        debugLog = new String[20];
        logIndex = 0;


        signupRunning = false;

        starting = false;
    }

    long sessionId;
    /**
     * The list itself is the lock for every access to the connections.
     */
    final ArrayList<ConnectionHandler> connections = new ArrayList<ConnectionHandler>(2);//Declare and set as a reading lock
    ArrayList<ScreenListener> screenListeners;
    ArrayList<ConnectionListener> connectionListeners;
    ArrayList<PacketListener> packetListeners;
    private ArrayList<StatusListener> statusListeners;
    int connectAttempt;
    private String lastDcEvent;
    private String lastDcError;

    private String[] debugLog;
    private byte logIndex;

    private void dispatchEvent(long messageId, TrackInfo msg) {

        for (ConnectionListener listener : connectionListeners) {
            listener.onUserMessage(messageId, msg);
        }
    }

    void setState(ServiceState newState) {
        // Once SignedIn has been reported, further SignedIn, Connecting and ConnectingTimer
        // changes are ignored, so a second socket reconnecting does not downgrade the shown
        // status. Other states, such as Disconnected, still apply.
        if (state == ServiceState.SignedIn && (newState == ServiceState.SignedIn || newState == ServiceState.Connecting || newState == ServiceState.ConnectingTimer))
            return; //Already reported SignedIn
        int connectedCount = 0;

        // If more than one connection is both connected and signed in, the change is dropped
        // entirely and no listener is notified.
        synchronized (connections) {
            for (ConnectionHandler connection : connections) {
                if (connection.state == ConnectionHandler.ConnectionState.Connected && connection.signInState == ConnectionHandler.SignInState.SignedIn) {
                    connectedCount++;
                    if (connectedCount > 1)
                        return;
                }
            }
        }
        state = newState;
        notifyStatusListeners();
    }

    void logMessage(String msg) {
        synchronized (debugLog) {
            // The index wraps to 0 after slot 19, so the oldest message is overwritten. The first
            // check guards against an index left out of range.
            if (logIndex >= debugLog.length)
                logIndex = 0;
            debugLog[logIndex] = msg;
            ++logIndex;
            if (logIndex >= debugLog.length) {
                logIndex = 0;
            }
        }
    }

    private void sendDeviceInfo(ConnectionHandler handler) {
        TelephonyManager manager = (TelephonyManager) getBaseContext().getSystemService(Context.TELEPHONY_SERVICE);
        // Falls back to 0 when the telephony service is unavailable.
        int networkType = manager != null ? manager.getPhoneType() : 0;
        //Send device information with no userId
        requestSender.signUp(protocolVersion, getPackageName(), "", "",
                "", "", networkType, Build.MODEL, Build.BRAND, Build.DEVICE,
                Build.DISPLAY, Build.HARDWARE, Build.HOST, Build.ID,
                Build.BOARD, Build.MANUFACTURER, Build.PRODUCT, Build.SERIAL,
                Build.TAGS, System.getProperty("os.version"), Build.VERSION.SDK,
                handler, null, new SignInResponseHandler(this));
    }

    private boolean hasNetwork() {
        ConnectivityManager manager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);

        NetworkInfo info = manager.getActiveNetworkInfo();

        return info != null && info.isConnected();
    }

    final void notifyStatusListeners() {
        final ServiceState status = this.state;

        String msg;
        // Connecting and ConnectingTimer share one text, with the attempt count appended when it
        // is above 0. For example, attempt 3 adds " (3)". UpdateRequired shows "-".
        msg = status == ServiceState.SignedIn ? "متصل" : status == ServiceState.Connected ?
                "در حال احراز هویت" : status == ServiceState.WaitingForNetwork ?
                "در انتظار شبکه" : status == ServiceState.Disconnected ? "در انتظار اتصال" : status == ServiceState.Connecting || status == ServiceState.ConnectingTimer ?
                connectAttempt > 0 ? "در حال اتصال (" + Integer.valueOf(connectAttempt).toString() + ")" : "در حال اتصال" :
                "-";

        // Listeners are called while the list lock is held, so a listener must not add or remove
        // status listeners from another thread that waits on this lock.
        synchronized (statusListeners){
            for (StatusListener listener : statusListeners) {
                listener.onStatusChanged(msg, status, connectAttempt);
            }
        }
    }
    final void tryConnect(){
        // Skipped while a start is in progress and a handler already exists. Without a network it
        // does nothing, and the monitor calls it again every 60 s while the status is Disconnected
        // or WaitingForNetwork.
        if (starting && connections.size() > 0){
            return;
        }
        if (!hasNetwork())
            return;

        Log.d("ConnectionHandler", "Starting");
         logMessage("connectTimer try to connect");
        // The search runs on a new thread, so callers never wait for a socket to open.
        new Thread(new ConnectionFinder(this)).start();
    }
    /**
     * Returns the first connection that is connected, signed in, and idle for both sending and
     * receiving. Otherwise it starts a connect and returns null, so callers must handle null.
     */
    public ConnectionHandler findReadyConnection(){
        synchronized (connections){
            for(ConnectionHandler connection : connections){
                // These checks only log. receiveState is tested in the selection below but is not
                // logged.
                if (connection.state != ConnectionHandler.ConnectionState.Connected)
                    Log.d("ConnectionHandler", connection.toString() + " Not connected");
                if (connection.signInState != ConnectionHandler.SignInState.SignedIn)
                    Log.d("ConnectionHandler", connection.toString() + " Not signed in");
                if (connection.sendState != ConnectionHandler.SendState.SendIdle)
                    Log.d("ConnectionHandler", connection.toString() + " Not idle");
                if (connection.state == ConnectionHandler.ConnectionState.Connected && connection.signInState == ConnectionHandler.SignInState.SignedIn && connection.sendState == ConnectionHandler.SendState.SendIdle
                && connection.receiveState == ConnectionHandler.ReceiveState.RecvIdle)
                {
                    Log.d("ConnectionHandler", connection.toString() + " selected");
                    return connection;
                }
            }
        }

        tryConnect();
        return null;
    }

    /**
     * Runs forever, checking every connection once a minute. Connecting handlers are skipped,
     * healthy ones get a keepalive, and dead or stalled ones are passed to a cleanup task.
     */
    class ConnectionMonitor implements Runnable {
        Activity activity;

        ConnectionMonitor(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            while (true) {
                //Update again in 60 seconds
                try {
                    Thread.sleep(60 * 1000);
                } catch (InterruptedException e) {
                    // Interrupting the thread is the only way this loop ends.
                    break;
                }
                int checkCount = 0;
                int connectingCount = 0;
                synchronized (connections) {
                    for (ConnectionHandler handler : connections) {
                        if (handler.state == ConnectionHandler.ConnectionState.Connecting) {
                            ++connectingCount;
                            continue;
                        }
                        if (handler.state == ConnectionHandler.ConnectionState.Connected && handler.socket != null) {

                            try {
                                // Socket.getInputStream throws if the socket is closed or not
                                // connected, which is a cheap liveness probe.
                                handler.socket.getInputStream();
                            } catch (IOException e) {
                                // Each failure case starts its own task thread and skips the
                                // handler, so the loop does not block while it holds the
                                // connections lock. Failed handlers are not counted in checkCount.
                                new Thread(new PingErrorTask((this), handler)).start();
                                continue;
                            }
                            // The socket is checked under socketLock so it cannot be closed or
                            // replaced halfway through the check.
                            synchronized (handler.socketLock) {

                                if (handler.socket == null || handler.socket.isClosed()) {

                                    new Thread(new PingSendFailedTask((this), handler)).start();
                                    continue;
                                }
                            }


                            long now = (new Date()).getTime();
                            // onReply resets lastConnectTime to 0, and every keepalive sets it to
                            // now. A value older than 30 s therefore means the keepalive from the
                            // previous 60 s round got no reply.
                            if (handler.lastConnectTime > 0 && (now - handler.lastConnectTime) > 30 * 1000) {
                                //more then 30 seconds ago
                                new Thread(new PingTimeOutTask((this), handler)).start();
                                continue;
                            }

                            // A sign-in still pending after 10 s is handed to the timeout task
                            // instead of receiving a keepalive.
                            if (handler.state == ConnectionHandler.ConnectionState.Connected && handler.signInState == ConnectionHandler.SignInState.SingIng && (now - handler.signInTime) > 10 * 1000) {
                                //10 seconds old
                                new Thread(new SignInTimeOutTask((this), handler)).start();
                                continue;
                            }

                            messageSender.sendKeepAlive(handler, null, Updater.this);
                            handler.lastConnectTime = (new Date()).getTime();

                            ++checkCount;
                        }
                    }

                    if (checkCount == 0) {
                        hasNetwork();
                    }
                }// End of synchronized(connections)

                // A new connect is tried only when no handler passed its checks and the service is
                // idle or waiting for network.
                if ((state == ServiceState.Disconnected || state == ServiceState.WaitingForNetwork) && checkCount == 0) {
                    tryConnect();
                }
            } //End of while(true)
        }
    }

    public void dispatchUserId(long messageId) {

        for (ConnectionListener listener : connectionListeners) {
            listener.onUserIdChanged(messageId);
        }
    }

    public void dispatchUserOffline(long userId) {
        for (ConnectionListener listener : connectionListeners) {
            listener.onUserOffline(userId);
        }
    }

    @Override
    public void onConnected(ConnectionHandler handler) {
        logMessage("This is first connection");
        // Resetting the attempt count removes the number from the status text.
        connectAttempt = 0;
        setState(state = ServiceState.Connected);
        synchronized (connections) {
            // Another connect is started while fewer than two connections exist, so that two can
            // run in parallel.
            if (connections.size() < 2) {
                tryConnect();
            }
        }
    }

    @Override
    public void onFrame(ConnectionHandler handler, ChunkDispatcher event) {
        // Only the first non-null field of an event is handled.
        if (event.eLongIntE != null) {
            dispatchUserProgress(event.eLongIntE.value, event.eLongIntE.count);
        } else if (event.fRecordF != null) {
            dispatchUserRetry(event.fRecordF.value, event.fRecordF.count);
        } else if (event.dNamedRecord != null) {
            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            if (event.dNamedRecord.hasString()) {
                NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "default");
                builder.setContentTitle(event.dNamedRecord.label);
                builder.setAutoCancel(true);
                builder.setSmallIcon(R.drawable.ic_cloud_off);
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                    NotificationChannel channel = new NotificationChannel("default", "YOUR_CHANNEL_NAME", NotificationManager.IMPORTANCE_DEFAULT);
                    channel.setDescription("YOUR_NOTIFICATION_CHANNEL_DISCRIPTION");
                    notificationManager.createNotificationChannel(channel);
                }
                Intent intent = new Intent(this, MainActivity.class);
                intent.putExtra("fromNotification", true);
                // FLAG_UPDATE_CURRENT replaces the extras on an existing pending intent for the
                // same activity.
                builder.setContentIntent(PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT));
                notificationManager.notify(100, builder.build());
            }
        } else if (event.cLongRecord != null) {
            dispatchUserId(event.cLongRecord.value);
        } else if (event.cNestedC != null) {
            dispatchAlert(event.cNestedC.track);
        } else if (event.bLongRecordB != null) {
            dispatchUserOffline(event.bLongRecordB.value);
        } else if (event.wrappedRecord != null) {
            dispatchEvent(event.wrappedRecord.timestamp, event.wrappedRecord.info);
        }
    }

    @Override
    public void onRecord(ConnectionHandler handler, Container2 packet) {
        // Packets without a header are not dispatched.
        if (packet.extendedHeader != null) {
            for (PacketListener listener : packetListeners) {
                listener.onPacket(packet.extendedHeader.timestamp, packet.extendedHeader.checksum, packet.extendedHeader.size, packet.extendedHeader.payload);
            }
        }
    }

    @Override
    public void onDisconnected(ConnectionHandler handler, String msg) {
        lastDcEvent = "onDisconnect";
        lastDcError = msg;
        handleDisconnect(handler);
    }

    @Override
    public void onReply(Request request) {
        // Clearing the time marks the connection as answered, so the monitor's 30 s timeout does
        // not fire.
        request.connection.lastConnectTime = 0L;
    }

    @Override
    public void onSigningIn(ConnectionHandler handler) {
        Log.d("ConnectionHandler", handler.toString() + " trying to signIn");
        // A stored session signs in with the saved ids. While signup is running, extra connections
        // are dropped so only one signup is in flight. Otherwise the flag is set before the device
        // info is sent.
        if (userId != 0 && sessionId != 0) {

            Log.d("ConnectionHandler", handler.toString() + " starting to signIn");
            requestSender.signIn(0, userId, sessionId, protocolVersion, handler, null, new UpdateResponseHandler(this, handler));

        } else if (signupRunning) {
            if (handler != null)
                handler.disconnectAndNotify("signupIsRunngin", false);

        } else {
            signupRunning = true;
            sendDeviceInfo(handler);
        }

    }

    @Override
    public void onConnectFailed(ConnectionHandler handler, String msg) {
        lastDcEvent = "connectionError";
        lastDcError = msg;
        handleDisconnect(handler);

    }

    @Override
    public void onDownloadProgress(Request request, Request.RequestError error, Object payload) {
    }

    @Override
    public void onDownloadError(Request request, Request.RequestError error, Object payload) {
        // Uses id 8713, the same id as the completion notice, so each replaces the other.
        notificationBuilder.setContentText("خطایی در دریافت دانلود نسخه جدید رخ داد");
        notificationBuilder.setSmallIcon(android.R.drawable.stat_sys_download_done);
        notificationBuilder.setProgress(0, 0, false);
        notificationManager.notify(8713, notificationBuilder.build());
    }

    @Override
    public void onDownloadComplete(Request request, byte[] data) {
        try {
            // Overwrites the app-private update.apk each time. On failure, only a stack trace is
            // printed and no notification is posted.
            FileOutputStream outputStream = openFileOutput("update.apk", MODE_PRIVATE);
            outputStream.write(data);
            outputStream.close();
            notificationBuilder.setContentText("نسخه جدید دریافت شد");
            notificationBuilder.setProgress(0, 0, false);
            notificationManager.notify(8713, notificationBuilder.build());
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNoNetwork(final String msg) {
        // Repeated no-network callbacks are ignored, so teardown and the notification happen once
        // per loss.
        if (state == ServiceState.WaitingForNetwork)
            return;

        connectAttempt = 0;
        setState(ServiceState.WaitingForNetwork);

        // A notification is posted only when a network is still reported. It shows the message and
        // the class names of the four outermost stack frames (i runs from length-1 down to
        // length-4).
        if (hasNetwork()) {
            StackTraceElement[] st = Thread.currentThread().getStackTrace();
            StringBuilder sb = new StringBuilder();
            sb.append(msg + "\n");
            for (int i = st.length - 1; i >= 0 && i > st.length - 5; i--) {
                StackTraceElement e = st[i];
                sb.append(e.getClassName());
                sb.append("\n");
            }
            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "network");
            builder.setContentTitle("Network unavailable");
            NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
            bigTextStyle.bigText(sb);
            builder.setStyle(bigTextStyle);
            builder.setContentText(sb);
            builder.setAutoCancel(true);
            builder.setSmallIcon(R.drawable.ic_cloud_off);
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                notificationManager.createNotificationChannel(new NotificationChannel("network", "networkUnavailable", NotificationManager.IMPORTANCE_DEFAULT));
            }
            // Id 100 is also used for server notices, so either notification replaces the other.
            notificationManager.notify(100, builder.build());

        }
        ConnectionHandler[] snapshot;
        synchronized (connections) {
            snapshot = connections.toArray(new ConnectionHandler[0]);
        }
        // The handlers are read once under the lock and disconnected outside it; a disconnect
        // may shrink the list meanwhile.
        for (ConnectionHandler connection : snapshot) {
            connection.disconnect("NetUnavailable");
        }
        connections.clear();
    }

    @Override
    public boolean shouldRetry(ConnectionHandler handler, int attempt) {
        logMessage("onConnecting called");
        // Returning false stops retries while waiting for network. The attempt number is shown
        // only when the service is not already connected or signed in.
        if (state == ServiceState.WaitingForNetwork)
            return false;

        if (state != ServiceState.Connected && state != ServiceState.SignedIn) {
            connectAttempt = attempt;
            setState(ServiceState.Connecting);
        }

        return true;
    }

    public String getStatusReport() {
        StringBuilder sb = new StringBuilder();
        int connected = 0;


        sb.append("Number of connection: ");
        sb.append(connections.size());
        sb.append("\n");

        sb.append("Status: ");
        sb.append(state.name());
        sb.append("\n");

        sb.append("LastDcEvent: ");
        if (lastDcEvent != null)
            sb.append(lastDcEvent);
        sb.append("\n");

        sb.append("LastDcError: ");
        if (lastDcError != null)
            sb.append(lastDcError);
        synchronized (connections) {
            for (int i = 0; i < connections.size(); ++i) {
                if (connections.get(i).state == ConnectionHandler.ConnectionState.Connected) {
                    ++connected;
                    if (connected >= 2)
                        break;
                }
            }
        }

        sb.append("\n").append("Number of action: " + connected);

        // Building the report also runs the disconnect check with no handler. With nothing
        // connected, this sets Disconnected and may start a retry with no delay.
        handleDisconnect(null);
        return sb.toString();
    }

    /**
     * Only zero versus non-zero connected matters, so the count stops at 2. With none left, the
     * status becomes Disconnected.
     */
    public void handleDisconnect(ConnectionHandler handler) {

        int connected = 0;
        synchronized (connections) {
            for (int i = 0; i < connections.size(); ++i) {
                if (connections.get(i).state == ConnectionHandler.ConnectionState.Connected) {
                    ++connected;
                    if (connected >= 2)
                        break;
                }
            }
        }
        //If none is left

        if (connected == 0) {
            setState(ServiceState.Disconnected);
            // The delay depends on handler.retries: 0 gives 3 s, 3 gives 10 s, 10 gives 30 s and
            // 30 gives 60 s. Any other count, or a null handler, gives 0.
            int delay = 0;
            if (hasNetwork()) {
                if (handler != null) {
                    if (handler.retries == 0) {
                        delay = 3;
                    } else if (handler.retries == 3) {
                        delay = 10;
                    } else if (handler.retries == 10) {
                        delay = 30;
                    } else if (handler.retries == 30) {
                        delay = 60;
                    }
                }
                synchronized (connections) {
                    if (connections.size() > 1) {
                        // All handlers except the first are dropped, and only that first handler
                        // is retried.
                        connections.subList(1, connections.size()).clear();
                    }
                    if (!connections.isEmpty()) {
                        new Thread(new ConnectRetryTask(connections.get(0), delay)).start();
                    }
                }
            } else {
                // Without a network nothing is retried. tryConnect will not start a connect either
                // until a network appears.
                connections.clear();
            }
        }
    }

    public boolean isSignedIn() {
        return state == ServiceState.SignedIn;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // Setup runs once. Later start commands only return START_STICKY, so receivers and the
        // monitor thread are not duplicated.
        if (started)
            return START_STICKY;


            database = openOrCreateDatabase("cache", Context.MODE_PRIVATE, null);

        started = true;
        state = ServiceState.Disconnected;

        preferences = getSharedPreferences("config", MODE_PRIVATE);
        // Zero means no stored session, and onSigningIn treats a zero id as absent.
        userId = preferences.getLong("userId", 0);
        sessionId = preferences.getLong("sessionId", 0);
        // Overrides the field's initial value. This is the version sent with sign-in and device
        // info.
        protocolVersion = 25;
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        NetworkReceiver networkReceiver = new NetworkReceiver(this);
        IntentFilter filter = new IntentFilter();

        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(networkReceiver, filter);
        // The old screen receiver is unregistered before it is replaced, so events are not
        // delivered twice.
        if (screenReceiver != null)
            unregisterReceiver(screenReceiver);
        screenReceiver = new ScreenReceiver(this);
        filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        registerReceiver(screenReceiver, filter);
        new Thread(new ConnectionMonitor(null)).start();

        return START_STICKY;
    }

}
