package com.valrivex.Service;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * The host's part for tests: the stub server on loopback, the "config" setting pointing at it, and
 * the real Updater built and started as Android would.
 */
public class Host {
    public final StubServer server = new StubServer();

    public Host() throws Exception {
        server.start();
        config().edit().putString("host", "127.0.0.1").putInt("port", server.port()).commit();
    }

    /**
     * Ends the test's service as a lost network would, so that no retry of it outlives the test,
     * then stops the server.
     */
    public void stop() throws InterruptedException {
        setNetwork(false);
        server.stop();
        // The service's 60 s connection monitor ends only when interrupted; left running, it would
        // reconnect during a later test and post to this test's screens.
        threadsIn(Updater.ConnectionMonitor.class).forEach(Thread::interrupt);
        // The service's receive threads end on their own and post their last status changes to the
        // screens: let those run now, not in the next test's setup.
        within(2000, () -> threadsIn(ReceiveLoop.class).isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        // A retry of this test's service would hold the one retry slot (ConnectRetryTask's static
        // pending list) that the next test's first connect needs: wait until it is free.
        try {
            Field slot = ConnectRetryTask.class.getDeclaredField("pending");
            slot.setAccessible(true);
            List<?> pending = (List<?>) slot.get(null);
            await(pending::isEmpty);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The running threads whose stacks pass through the given class. */
    static List<Thread> threadsIn(Class<?> type) {
        List<Thread> found = new ArrayList<>();
        Thread.getAllStackTraces().forEach((thread, stack) -> {
            if (java.util.Arrays.stream(stack).anyMatch(frame -> frame.getClassName().equals(type.getName())))
                found.add(thread);
        });
        return found;
    }

    public static void setNetwork(boolean connected) {
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(connected ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static android.content.SharedPreferences config() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("config", Context.MODE_PRIVATE);
    }

    /** Creates and starts the service, as startService does. */
    public Updater create() {
        Updater updater = Robolectric.buildService(Updater.class).create().get();
        updater.onStartCommand(null, 0, 1);
        return updater;
    }

    /** Starts the service; the connectivity broadcast that Android sends on register starts the connect. */
    public Updater startUpdater() {
        Updater updater = create();
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        return updater;
    }

    public Updater signedIn() {
        Updater updater = startUpdater();
        // A retry left by an earlier test may still hold the retry slot that the first connect
        // takes; the network is then announced again, as Android does when it changes.
        for (int i = 0; i < 4 && !within(5000, updater::isSignedIn); i++)
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        await(updater::isSignedIn);
        return updater;
    }

    /** A signed-in Updater whose binder the screens get from bindService, as Android would hand it. */
    public Updater serve() {
        Updater updater = signedIn();
        // A second connection that starts signing in before the sign-up has answered is dropped; the
        // service opens it again once a request finds the first one busy. It is opened here, so
        // that the screens' first requests find an idle one.
        await(() -> signedInConnections(updater) >= 2 || updater.connections.size() == 2
                && updater.connections.stream().anyMatch(c -> c.state == ConnectionHandler.ConnectionState.Disconnected));
        // The dropped connection's receive thread ends once it reads its socket's close; until then
        // it would drop the reopened connection as well.
        within(5000, () -> threadsIn(ReceiveLoop.class).size() <= signedInConnections(updater));
        if (signedInConnections(updater) < 2)
            updater.tryConnect();
        await(() -> signedInConnections(updater) >= 2);
        Context context = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(context, Updater.class), updater.onBind(null));
        return updater;
    }

    public static long signedInConnections(Updater updater) {
        return updater.connections.stream().filter(c -> c.signInState == ConnectionHandler.SignInState.SignedIn).count();
    }

    /** The texts a user sees under root: every shown TextView's text, in layout order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        if (root.getVisibility() != View.VISIBLE)
            return out;
        if (root instanceof TextView)
            out.add(((TextView) root).getText().toString());
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++)
                out.addAll(texts(((ViewGroup) root).getChildAt(i)));
        }
        return out;
    }

    /** Taps the shown text, as a finger on it would reach the nearest clickable view. */
    public static void tap(View root, String text) {
        View view = find(root, text);
        if (view == null)
            fail("not shown: " + text);
        while (!view.hasOnClickListeners())
            view = (View) view.getParent();
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View find(View root, String text) {
        if (root.getVisibility() != View.VISIBLE)
            return null;
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text))
            return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null)
                    return found;
            }
        }
        return null;
    }

    /** Idles the main looper until the condition holds, for at most 15 s. */
    public static void await(BooleanSupplier condition) {
        if (!within(15000, condition))
            fail("timed out");
    }

    /** Idles the main looper until the condition holds or the time is up; tells which. */
    static boolean within(long millis, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean()) {
            shadowOf(Looper.getMainLooper()).idle();
            if (System.currentTimeMillis() > end)
                return false;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        return true;
    }
}
