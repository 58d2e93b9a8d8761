/*
 * Base for Robolectric tests that talk to a local FunServer. Before each test it starts the server
 * and routes the JVM proxy to it. It also fakes a connected WiFi network and mounted external
 * storage, and resets the app's static caches. After each test it stops the server. Subclasses use
 * post and signIn to talk to the server directly, and tap and banner to work the UI. idle,
 * waitASecond and idleUntil advance the paused main looper so posted callbacks and network replies
 * get delivered.
 */
package com.ck.fun;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ck.fun.api.BaseApi;
import com.ck.fun.data.FunnyData;
import com.ck.fun.data.UserInfo;
import com.ck.fun.ui.activity.FunnyDetailActivity;
import com.ck.fun.ui.activity.FunnyDetailViewPagerActivity;
import com.ck.fun.ui.fragment.MenuFragment;
import com.ck.fun.ui.view.FunnyDetailView;
import com.ck.fun.preferences.Preferences;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ck.fun.util.FunnyDataMemoryCache;
import com.ck.fun.util.ImageLoaderCreateor;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.LinkedList;
import java.util.function.BooleanSupplier;

import funserver.FunServer;

/**
 * Runs a fresh API stand-in for each test, points the JVM's proxy at it, and idles the main looper
 * until network replies arrive.
 */
public abstract class ServerTestBase {
    protected static FunServer sServer;

    @Before
    public void startServer() throws Exception {
        sServer = FunServer.start();
        sServer.useAsProxy();
        useWifi();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Registers the external cache dir with 100000 blocks, 50000 free and 50000 available, so
        // free-space checks on that directory see room.
        ShadowStatFs.registerStats(RuntimeEnvironment.getApplication().getExternalCacheDir(), 100000, 50000, 50000);
        // a new process for each test: no request queue, image, joke or receiver from the one before
        ReflectionHelpers.setStaticField(BaseApi.class, "S_QUEUE", null);
        ReflectionHelpers.setStaticField(ImageLoaderCreateor.class, "S_LOADER", null);
        FunnyDataMemoryCache.getInstance().clearAll();
        // These three fields get new empty containers rather than null, unlike the queue and
        // loader above.
        ReflectionHelpers.setStaticField(FunnyDetailView.class, "JUST_EMPTY_COMMENT", new LinkedList<Integer>());
        ReflectionHelpers.setStaticField(FunnyDetailActivity.class, "S_CACHE", new SparseArray<FunnyData>());
        ReflectionHelpers.setStaticField(FunnyDetailViewPagerActivity.class, "S_CACHE", new SparseArray<FunnyData>());
        ReflectionHelpers.setStaticField(MenuFragment.class, "S_UPDATEINFO", null);
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
    }

    @After
    public void stopServer() {
        sServer.stop();
    }

    /** Robolectric's default network has no type name; this device is on WiFi. */
    public static void useWifi() {
        useNetwork(ConnectivityManager.TYPE_WIFI, "WIFI");
    }

    public static void useNetwork(int type, String typeName) {
        // The arguments are detailed state, type, subtype 0, available and state. This factory
        // takes no type name, so mTypeName is written by reflection afterwards.
        NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true,
                NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(info, "mTypeName", typeName);
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Whatever reads the active network from this ConnectivityManager now sees this connected
        // one.
        shadowOf(cm).setActiveNetworkInfo(info);
    }

    /** Posts a form to the stand-in through the proxy and returns its JSON reply. */
    protected static JsonObject post(String path, String... keysAndValues) throws Exception {
        StringBuilder body = new StringBuilder();
        // Arguments alternate key and value, so an odd count fails on the last key. Only values
        // are URL-encoded. Example: ("un","tester","pwd","a b") gives un=tester&pwd=a+b.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(keysAndValues[i]).append('=')
                    .append(URLEncoder.encode(keysAndValues[i + 1], "UTF-8"));
        }
        // The request leaves through the JVM proxy that startServer set, and the path picks the
        // server's endpoint.
        HttpURLConnection conn = (HttpURLConnection) new URL("http://m.jokeapp.example" + path).openConnection();
        conn.setDoOutput(true);
        // setDoOutput makes the connection a POST. getInputStream sends it and throws IOException
        // on an error status, so a failed call fails the test.
        conn.getOutputStream().write(body.toString().getBytes("UTF-8"));
        try (InputStream in = conn.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), "UTF-8")).getAsJsonObject();
        }
    }

    /** Signs the seed user in on the stand-in and saves the user as the login screen does. */
    protected static UserInfo signIn() throws Exception {
        JsonObject reply = post("/user/login", "un", "tester", "pwd", "secret12");
        // The reply's JSON fields map straight onto UserInfo.
        UserInfo info = new Gson().fromJson(reply, UserInfo.class);
        // uname is filled from the name sent rather than taken from the reply.
        info.uname = "tester";
        Preferences.saveUserInfo(info);
        return info;
    }

    /** The text of the newest banner (Crouton) over the activity, or null. */
    protected static String banner(Activity activity) {
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        // The newest child of the content frame is taken as the banner. With no children,
        // getChildAt(-1) returns null, and so does this method.
        View last = content.getChildAt(content.getChildCount() - 1);
        return last instanceof TextView ? ((TextView) last).getText().toString() : null;
    }

    /** Installs another app (QQ, WeChat, Weibo) on this device. */
    protected static void install(String packageName, int versionCode) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.versionCode = versionCode;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** A finger's tap on the middle of the view, sent through its window as the screen sends it. */
    protected static void tap(View view) {
        tap(view, view.getWidth() / 2f, view.getHeight() / 2f);
    }

    /** A finger's tap at (x, y) inside the view. */
    protected static void tap(View view, float x, float y) {
        int[] at = new int[2];
        // Touch events go to the root view in window coordinates, so the view's window offset is
        // added. Example: a 100x40 view at (40, 300) tapped in the middle gets (90, 320).
        view.getLocationInWindow(at);
        x += at[0];
        y += at[1];
        long t = SystemClock.uptimeMillis();
        // DOWN and UP share a down time, and UP's event time is 50 ms later, which makes a short
        // press.
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Lets the click the view posts on UP run before the caller checks its effect.
        idle();
    }

    /** Lets the main looper run what is due in the next 100 ms, layout passes included. */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Moves the clock past the screens' one-second guard against double clicks. */
    protected static void waitASecond() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Idles the main looper until the condition holds, for up to ten seconds. */
    protected static void idleUntil(BooleanSupplier condition) {
        // The deadline is real time, not looper time. Each round advances the looper 20 ms, then
        // sleeps 10 ms so the server's threads can answer.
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
        // The condition is checked once more after the deadline, so a result that arrived during
        // the last sleep still passes.
        assertTrue("timed out", condition.getAsBoolean());
    }
}
