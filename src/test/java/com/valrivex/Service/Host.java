package com.valrivex.Service;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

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
        Thread.sleep(1100);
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
        await(updater::isSignedIn);
        return updater;
    }

    /** Idles the main looper until the condition holds, for at most 15 s. */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            shadowOf(Looper.getMainLooper()).idle();
            if (System.currentTimeMillis() > end)
                fail("timed out");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
