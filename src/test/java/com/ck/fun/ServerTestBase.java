package com.ck.fun;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.ck.fun.api.BaseApi;
import com.ck.fun.util.FunnyDataMemoryCache;
import com.ck.fun.util.ImageLoaderCreateor;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import funserver.FunServer;

/**
 * Runs the API stand-in for a test class, points the JVM's proxy at it, and idles the main looper
 * until network replies arrive.
 */
public abstract class ServerTestBase {
    protected static FunServer sServer;

    @BeforeClass
    public static void startServer() throws Exception {
        sServer = FunServer.start();
        sServer.useAsProxy();
    }

    @AfterClass
    public static void stopServer() {
        sServer.stop();
    }

    @Before
    public void serverUp() {
        sServer.setDown(false);
        useWifi();
        // a new process for each test: no request queue, image or joke from the one before
        ReflectionHelpers.setStaticField(BaseApi.class, "S_QUEUE", null);
        ReflectionHelpers.setStaticField(ImageLoaderCreateor.class, "S_LOADER", null);
        FunnyDataMemoryCache.getInstance().clearAll();
    }

    /** Robolectric's default network has no type name; this device is on WiFi. */
    public static void useWifi() {
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(wifi);
    }

    /** Lets the main looper run what is due in the next 100 ms, layout passes included. */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Idles the main looper until the condition holds, for up to ten seconds. */
    protected static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("timed out", condition.getAsBoolean());
    }
}
