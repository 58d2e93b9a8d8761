/*
 * Tests the hourly pull that posts a joke notification. App start launches PullService, which arms
 * an hourly alarm and posts a notification opening Home and then the joke's detail. The tests also
 * cover which hours and app states let PullJokeChecker post, and AlarmCheckManager's interval
 * floor and single start. A final test covers EnvironmentUtil's device values. The hour is set by
 * swapping the default time zone, and the zone and locale are put back after each test.
 */
package com.ck.fun.pull;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;

import com.ck.fun.ServerTestBase;
import com.ck.fun.data.FunnyData;
import com.ck.fun.ui.activity.FunnyDetailActivity;
import com.ck.fun.ui.activity.Home;
import com.ck.fun.util.EnvironmentUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class PullServiceTest extends ServerTestBase {
    /**
     * Captured when the test instance is built, before any test changes them, so restoreZone puts
     * back the run's own zone and locale.
     */
    private final TimeZone mZone = TimeZone.getDefault();
    private final Locale mLocale = Locale.getDefault();

    @After
    public void restoreZone() {
        TimeZone.setDefault(mZone);
        Locale.setDefault(mLocale);
    }

    /** Makes the local hour of this moment the given hour, by time zone. */
    private static void localHour(int hour) {
        // The offset in hours is ((hour - utc + 36) % 24) - 12, within -12..11; the +36 keeps the
        // operand of % positive. Example: utc 20, hour 13 gives 29 % 24 - 12 = -7, and 20 - 7 =
        // 13.
        int utc = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        TimeZone.setDefault(new SimpleTimeZone(((hour - utc + 36) % 24 - 12) * 3600000, "test"));
    }

    private static NotificationManager notifications() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** Waits a little for a notification that should not come. */
    private static Notification pulled() {
        // Ten idles give about a second of looper time for a late post to appear before its
        // absence is asserted.
        for (int i = 0; i < 10; i++) {
            idle();
        }
        return shadowOf(notifications()).getNotification(PullJokeChecker.PULL_FUNNY_NOTIFICATION_ID);
    }

    @Test
    public void jokerStartsTheServiceWhichArmsItsHourlyCheckAndPostsAJokeInAWindow() {
        // Application start has already queued a start of PullService, found here as the next
        // started service.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(PullService.class.getName(), started.getComponent().getClassName());

        // 13 lies in a posting window, so the service's first check posts a joke.
        localHour(13);
        Robolectric.buildService(PullService.class, started).create().startCommand(0, 1);
        AlarmManager am = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(am).peekNextScheduledAlarm();
        // One hour in milliseconds.
        assertEquals(60 * 60 * 1000, alarm.interval);

        idleUntil(() -> shadowOf(notifications()).getNotification(PullJokeChecker.PULL_FUNNY_NOTIFICATION_ID) != null);
        Notification n = shadowOf(notifications()).getNotification(PullJokeChecker.PULL_FUNNY_NOTIFICATION_ID);
        // The saved intents form the back stack: Home first, then the detail screen on top.
        Intent[] opens = shadowOf(n.contentIntent).getSavedIntents();
        assertEquals(Home.class.getName(), opens[0].getComponent().getClassName());
        Intent detail = opens[1];
        assertEquals(FunnyDetailActivity.ACTION_DISPLAY_SINGLE, detail.getAction());
        assertEquals("我家猫每天都准时叫我起床，然后回去接着睡。",
                ((FunnyData) detail.getSerializableExtra(FunnyDetailActivity.EXTRA_FUNNY_INSTANCE)).content);
    }

    @Test
    public void eachWindowPullsOnceAndNotWhileTheAppIsInFront() {
        PullJokeChecker checker = new PullJokeChecker();
        checker.onStart();
        localHour(10);
        // 10 is outside every window, so nothing is posted.
        checker.onCheck();
        assertNull(pulled());

        localHour(21);
        checker.onCheck();
        idleUntil(() -> shadowOf(notifications()).getNotification(PullJokeChecker.PULL_FUNNY_NOTIFICATION_ID) != null);
        notifications().cancelAll();
        // A second check in the same window posts nothing, even after the notification was
        // cleared, so each window pulls once.
        checker.onCheck();
        assertNull(pulled());

        // A check at 23 falls outside the windows; after it, the check at 20 is treated as a fresh
        // window.
        localHour(23);
        checker.onCheck();
        localHour(20);
        // Home as the top activity of a running task means the app is in front, so the check at 20
        // posts nothing.
        ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
        top.topActivity = new ComponentName(RuntimeEnvironment.getApplication(), Home.class);
        List<ActivityManager.RunningTaskInfo> tasks = new ArrayList<ActivityManager.RunningTaskInfo>();
        tasks.add(top);
        ActivityManager activities = (ActivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(activities).setTasks(tasks);
        checker.onCheck();
        assertNull(pulled());
        // Clearing the tasks puts the app in the background; the same 23-then-20 sequence now
        // posts.
        shadowOf(activities).setTasks(new ArrayList<ActivityManager.RunningTaskInfo>());
        localHour(23);
        checker.onCheck();
        localHour(20);
        checker.onCheck();
        idleUntil(() -> shadowOf(notifications()).getNotification(PullJokeChecker.PULL_FUNNY_NOTIFICATION_ID) != null);
    }

    @Test
    public void alarmsRepeatNoFasterThanFiveSecondsAndAStartedCheckerIsNotStartedAgain() {
        final int[] starts = new int[1];
        Checker fast = new Checker() {
            public void onStart() {
                starts[0]++;
            }

            public void onStop() {
            }

            public void onCheck() {
            }

            // One-second checks, below the manager's floor.
            public int getNextCheckInterval() {
                return 1000;
            }

            public String getAction() {
                return "ACTION.test_check";
            }

            public boolean isImmediate() {
                return false;
            }
        };
        AlarmCheckManager manager = new AlarmCheckManager(RuntimeEnvironment.getApplication());
        manager.startChecker(fast);
        // Starting the same checker again neither arms a second alarm nor calls onStart again.
        manager.startChecker(fast);
        AlarmManager am = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        assertEquals(1, shadowOf(am).getScheduledAlarms().size());
        // The requested 1000 ms is raised to 5000.
        assertEquals(5000, shadowOf(am).peekNextScheduledAlarm().interval);
        assertEquals(1, starts[0]);
    }

    @Test
    public void environmentUtilGivesThisDevicesValues() {
        EnvironmentUtil.init(RuntimeEnvironment.getApplication(), "joker-ua");
        EnvironmentUtil env = EnvironmentUtil.getInstance();
        assertEquals("Android", env.getOS());
        assertEquals(Build.VERSION.RELEASE, env.getOSV());
        assertEquals(Build.MODEL, env.getModel());
        assertEquals("joker-ua", env.getUA());
        assertEquals("com.ralnevio.kzduanzi", env.getApplicationPackageName());
        String id = env.getUniqid();
        EnvironmentUtil.init(RuntimeEnvironment.getApplication(), "other-ua");
        // The unique id survives a second init with another user agent.
        assertEquals(id, EnvironmentUtil.getInstance().getUniqid());
        assertEquals(32, id.length());

        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        GsmCellLocation cell = new GsmCellLocation();
        cell.setLacAndCid(4321, 1234);
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setCellLocation(cell);
        shadowOf(tm).setNetworkOperator("310260");
        // The operator 310260 is split into MCC 310 and MNC 260. The result order is cid, MCC,
        // MNC, lac, then "gsm".
        assertArrayEquals(new String[] { "1234", "310", "260", "4321", "gsm" }, env.getCellInfo());
        shadowOf(tm).setNetworkOperator("3102");
        // A four-character operator gives empty MCC and MNC while cid and lac stay.
        assertArrayEquals(new String[] { "1234", "", "", "4321", "gsm" }, env.getCellInfo());

        Location net = new Location("network");
        net.setLongitude(121.47371);
        net.setLatitude(31.23041);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation("network", net);
        // The German locale writes a comma as the decimal sign, yet the result keeps dots, so the
        // format does not follow the default locale.
        Locale.setDefault(Locale.GERMANY);
        // Longitude comes first, then latitude, each to three decimals: 121.47371 becomes 121.474.
        assertEquals("121.474,31.230", env.getGPS());
    }
}
