/*
 * Checks hourly, through AlarmCheckManager, whether to fetch one text joke and show it as a
 * notification. A fetch happens only when another app's task is on top and the current hour falls
 * in an unused check window, 12 to 15 or 20 to 22. The first item of a successful response becomes
 * a notification; tapping it opens FunnyDetailActivity above Home. Window state lives in
 * mCheckAreaList, which onStart fills, so onStart must run before the first onCheck.
 */
package com.ck.fun.pull;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.v4.app.NotificationCompat;

import com.android.volley.VolleyError;
import com.ralnevio.kzduanzi.R;
import com.ck.fun.Joker;
import com.ck.fun.api.BaseApi;
import com.ck.fun.api.FetchFunnyApi;
import com.ck.fun.data.FunnyData;
import com.ck.fun.data.FunnyWrap;
import com.ck.fun.ui.activity.FunnyDetailActivity;
import com.ck.fun.ui.activity.Home;
import com.ck.fun.util.JLog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class PullJokeChecker implements Checker {

    /**
     * Broadcast action that AlarmCheckManager registers and fires for this checker.
     */
    private static final String POLL_ACTION = "ACTION.pull_joke";
    /**
     * One hour in milliseconds, well above the manager's five-second floor.
     */
    private static final int POLL_INTERVAL = 1000 * 60 * 60;
    /**
     * A fixed id, so each new joke notification replaces the previous one.
     */
    public static final int PULL_FUNNY_NOTIFICATION_ID = 1001;
    private FetchFunnyApi mApi;
    private ArrayList<CheckArea> mCheckAreaList;
    private NotificationManager mNM;
    private ActivityManager mActivityManager;
    private PackageManager mPackageManager;
    
    public PullJokeChecker() {
        mApi = new FetchFunnyApi();
        mCheckAreaList = new ArrayList<CheckArea>();
    }

    @Override
    public void onStart() {
        // Hour windows with both ends inclusive: 12 to 15 and 20 to 22.
        mCheckAreaList.add(new CheckArea(12, 15));
        mCheckAreaList.add(new CheckArea(20, 22));
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onCheck() {
        preparePullJoke();
    }
    
    
    private void preparePullJoke() {
        boolean appIsRunning = appIsRunning();
        boolean inCheckPoint = checkCurrentTime();
        // checkCurrentTime runs even when the app is on top, so a window can be marked as used at
        // an hour when no fetch is made.
        boolean needPull = !appIsRunning && inCheckPoint;
        JLog.d("need pull funny : " + needPull +" appis runnint top " + appIsRunning);
        if (needPull) {
            doPull();
        }
    }
    
    /**
     * Returns true once per check area when the current hour falls inside it.
     */
    private boolean checkCurrentTime() {
        boolean should2Refresh = false;
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(System.currentTimeMillis());
        int hour = c.get(Calendar.HOUR_OF_DAY);
        JLog.d("current time : " + hour);
        for (CheckArea item : mCheckAreaList) {
            // A window resets once a check runs at a later hour. With windows 12-15 and 20-22, a
            // check at 13 fetches, 14 skips, 16 resets the first window, 21 fetches from the
            // second, and 23 resets the second.
            if (hour > item.checkPointAfter) {
                item.alreadyPull = false;
            }
            boolean inTimeArea = hour >= item.checkPointBefore && hour <= item.checkPointAfter;
            if (inTimeArea && !item.alreadyPull) {
                should2Refresh = true;
                item.alreadyPull = true;
                // Stops at the first unused matching window, so one call fetches at most once.
                break;
            }
        }
        return should2Refresh;
    }
    
    private void doPull() {
        // Asynchronous; errors are dropped, and the next chance comes with the next unused window.
        mApi.getSingleTextFunnyFromNet(new FetchFunnyResponseListener());
    }
    
    @Override
    public int getNextCheckInterval() {

        return POLL_INTERVAL;
    }

    @Override
    public String getAction() {
        return POLL_ACTION;
    }
    
    @Override
    public boolean isImmediate(){
        return true;
    }
    
    private class FetchFunnyResponseListener implements BaseApi.ResponseListener<FunnyWrap> {

        @Override
        public void onErrorResponse(VolleyError error) {
        }

        @Override
        public void onResponse(FunnyWrap response) {
            // A null or empty list sends nothing; only the first item is shown.
            if (response != null && response.list != null && response.list.size() > 0) {
                sendNotification(response.list.get(0));
            }
        }
        
        
    }
    
    
    private void sendNotification(FunnyData funnyData) {
        // Cancels the previous joke notification before posting a new one under the same id.
        getNotificationManager().cancel(PULL_FUNNY_NOTIFICATION_ID);
        // A null title or content becomes an empty string, so the length checks in
        // getDoneNoification never see null.
        String title = funnyData.title == null ? "" : funnyData.title;
        String content = funnyData.content == null ? "" : funnyData.content;
        Notification n = getDoneNoification(title, content);
        // Attaches the tap intent and passes the untruncated title and content.
        n.setLatestEventInfo(Joker.S_CONTEXT, title, content, getPendingIntent(funnyData));
        getNotificationManager().notify(PULL_FUNNY_NOTIFICATION_ID, n);
        JLog.d("send notification....");
    }

    @SuppressLint("NewApi")
    private PendingIntent getPendingIntent(FunnyData data) {
        Intent targetIntent = new Intent(Joker.S_CONTEXT, FunnyDetailActivity.class);
        targetIntent.setAction(FunnyDetailActivity.ACTION_DISPLAY_SINGLE);
        targetIntent.putExtra(FunnyDetailActivity.EXTRA_FUNNY_INSTANCE, data);
        targetIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The restart-task intent names Home; the setFlags call below replaces its flags with the
        // three listed there.
        Intent mainItent = Intent.makeRestartActivityTask(new ComponentName(Joker.S_CONTEXT, Home.class));
                
        mainItent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                |Intent.FLAG_ACTIVITY_NEW_TASK
                |Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Intent arrays[] = new Intent[2];
        arrays[0] = mainItent;
        arrays[1] = targetIntent;
        // Home starts first and the detail activity opens on top of it, so pressing back from the
        // detail lands on Home. FLAG_CANCEL_CURRENT drops any older PendingIntent so that the new
        // joke extra is used.
        return  PendingIntent.getActivities(Joker.S_CONTEXT, 0, arrays, PendingIntent.FLAG_CANCEL_CURRENT);
    }
    
    private Notification getDoneNoification(String title, String content) {
        String nTitle = title;
        // A title over 8 characters is cut to its first 7: a 10-character title shows 7, while one
        // of exactly 8 stays whole. Content over 32 characters is likewise cut to 31.
        if (nTitle.length() > 8) {
            nTitle = nTitle.substring(0, 7);
        }
        String nContent = content;
        if (nContent.length() > 32) {
            nContent = nContent.substring(0, 31);
        }
        String ticker = Joker.S_CONTEXT.getString(R.string.new_funny);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(Joker.S_CONTEXT);
        builder.setOngoing(false);
        builder.setTicker(ticker);
        builder.setContentTitle(nTitle);
        builder.setContentText(nContent);
        builder.setSmallIcon(R.drawable.ic_launcher);
        builder.setWhen(System.currentTimeMillis());
        builder.setAutoCancel(true);
        builder.setUsesChronometer(true);
        return builder.build();
    }
    
    private NotificationManager getNotificationManager() {
        if (mNM == null) {
            mNM = (NotificationManager) Joker.S_CONTEXT.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return mNM;
    }
    
    private class CheckArea {
        public CheckArea(int checkPointBefore, int checkPointAfter) {
            super();
            this.checkPointBefore = checkPointBefore;
            this.checkPointAfter = checkPointAfter;
        }
        private int checkPointBefore;
        private int checkPointAfter;
        private boolean alreadyPull;
    }
    
    private boolean appIsRunning() {
        PackageInfo info = getCurrentPackageInfo();
        boolean isJokeRunningTop = false;
        // A null result, from no tasks or an unknown package, counts as the app not running.
        if (info != null) {
            String packageName = Joker.S_CONTEXT.getPackageName();
            if (packageName.equals(info.packageName)) {
                isJokeRunningTop = true;
            }
        }
        return isJokeRunningTop;
    }
    
    public PackageInfo getCurrentPackageInfo() {
        PackageInfo fullInfo = null;
        try {
            
            // Only the first task is read, which is the one currently on top.
            List<ActivityManager.RunningTaskInfo> runningTask = getActivityManager().getRunningTasks(10);
            if (runningTask.size() > 0) {
                ActivityManager.RunningTaskInfo info = runningTask.get(0);
                ComponentName componentName= info.topActivity;
                String packageName = componentName.getPackageName();
                fullInfo = getPackageManager().getPackageInfo(packageName, PackageManager.GET_CONFIGURATIONS);
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        
        return fullInfo;
    }
    
    
    
    private ActivityManager getActivityManager() {
        if (mActivityManager == null) {
            mActivityManager = (ActivityManager) Joker.S_CONTEXT.getSystemService(Context.ACTIVITY_SERVICE);
        }
        return mActivityManager;
    }
    
    private PackageManager getPackageManager() {
        if (mPackageManager == null) {
            mPackageManager = Joker.S_CONTEXT.getPackageManager();
        }
        return mPackageManager;
    }
    
}
