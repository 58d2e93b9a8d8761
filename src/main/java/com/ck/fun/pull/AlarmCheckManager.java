/*
 * Runs Checker objects on a repeating wakeup alarm. For each checker it registers a broadcast
 * receiver for the checker's action and schedules an AlarmManager broadcast carrying that action.
 * When the broadcast arrives, the receiver hands onCheck to a single background thread and
 * reschedules the alarm. Receivers are tracked by action in mReceivers, which is how duplicate
 * starts are ignored and how stopChecker finds what to unregister and cancel.
 */
package com.ck.fun.pull;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.SystemClock;
import android.text.TextUtils;

import com.ck.fun.util.JLog;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 闹钟管理类
 */
public class AlarmCheckManager {

    private static final String TAG = AlarmCheckManager.class.getSimpleName();
    private HashMap<String, PollReceiver> mReceivers;
    private static final int MIN_HB_INTERVAL = 1000 * 5;
    private Context mContext;
    /**
     * A single thread, so checks fired by alarms run one at a time, in the order they arrive.
     */
    private ExecutorService sExecutorService;

    public AlarmCheckManager(Context ctx) {
        mReceivers = new HashMap<String, PollReceiver>();
        mContext = ctx;
        sExecutorService = Executors.newSingleThreadExecutor();
    }

    
    public void startChecker(Checker checker) {
        if (checker != null) {
            String action = checker.getAction();
            // A second start with the same action is ignored, so onStart runs once per running
            // action.
            if (mReceivers.containsKey(action)) {
                JLog.d(TAG, action + " has contains ");
            } else {
                checker.onStart();
                initAlarm(checker);
            }
        }
    }

    
    private void initAlarm(Checker checker) {
        // Registering first puts the receiver in place before any alarm for this action can fire.
        registerChecker(checker);
        setAlarm(checker);
        // An immediate checker checks once at start; the alarm runs each later check.
        if (checker.isImmediate()) {
            JLog.d(TAG, "isImmediate");
            // This first check runs on the caller's thread, not on the executor.
            checker.onCheck();
        } else {
            JLog.d(TAG, "is not Immediate");
        }
    }

    
    private void setAlarm(Checker checker) {
        // For example, a checker returning 3,600,000 ms fires one hour from now and hourly after
        // that, while one returning 2,000 is raised to 5,000.
        long hbInterval = Math.max(checker.getNextCheckInterval(), MIN_HB_INTERVAL);

        JLog.i(TAG, "next hb interval is " + hbInterval);
        long currentTime = SystemClock.elapsedRealtime();
        long triggerAtTime = currentTime + hbInterval;
        String action = checker.getAction();
        // Setting an alarm with a PendingIntent that matches an existing one replaces that alarm,
        // so each call reschedules from now instead of adding another alarm.
        getAlarmManager().setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerAtTime, hbInterval, getIntent(action));
    }

    
    private AlarmManager getAlarmManager() {
        AlarmManager alarmManager = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
        return alarmManager;
    }

    
    private PendingIntent getIntent(String action) {
        Intent intent = new Intent(action);
        // Built only from the action, with request code 0, so each call for one action yields a
        // matching PendingIntent; cancelPollAlarm relies on this to cancel the alarm that setAlarm
        // set.
        PendingIntent pi = PendingIntent.getBroadcast(mContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        return pi;
    }

    
    private void registerChecker(Checker checker) {
        String action = checker.getAction();
        JLog.d(TAG, "Register Receiver action = " + action);
        IntentFilter filter = new IntentFilter();
        filter.addAction(action);
        PollReceiver reveiver = new PollReceiver(checker);
        mReceivers.put(action, reveiver);
        mContext.registerReceiver(reveiver, filter);
    }

    public void stopChecker(Checker checker) {
        if (checker != null) {
            stopChecker(checker.getAction());
        }
    }

    public void stopChecker(String action) {
        if (!TextUtils.isEmpty(action)) {
            JLog.d(TAG, "stop Check action = " + action);
            PollReceiver receiver = mReceivers.get(action);
            if (receiver == null) {
                JLog.d(TAG, "don't find checker "+action);
            } else {
                // Teardown runs in this order: receiver, alarm, the checker's onStop, then the map
                // entry. After that the action can be started again.
                unregisterChecker(receiver);
                cancelPollAlarm(action);
                Checker checker = receiver.getChecker();
                checker.onStop();
                mReceivers.remove(action);
            }
        }
    }

    private void unregisterChecker(PollReceiver receiver) {
        try {
            JLog.d(TAG, "Unregister Receiver");
            // unregisterReceiver throws if the receiver is not registered; that exception is
            // caught and ignored.
            mContext.unregisterReceiver(receiver);
        } catch (Exception e) {
        }
    }
    
    
    private void cancelPollAlarm(String action) {
        PendingIntent pi = getIntent(action);
        getAlarmManager().cancel(pi);
    }

    private class PollReceiver extends BroadcastReceiver {

        private Checker mChecker;

        public PollReceiver(Checker checker) {
            mChecker = checker;
        }

        public Checker getChecker() {
            return mChecker;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String act = intent.getAction();
            JLog.d(TAG, "on receive checker action "+act);
            if (mChecker.getAction().equals(act)) {
                // onReceive runs on the main thread, so the check goes to the executor, and the
                // alarm is then reset to count from now.
                sExecutorService.execute(new HandleCheckerThread(mChecker));
                setAlarm(mChecker);
            }
        }
    }

    private class HandleCheckerThread implements Runnable {
        private Checker checker;

        public HandleCheckerThread(Checker checker) {
            this.checker = checker;
        }

        @Override
        public void run() {
            if (checker != null) {
                checker.onCheck();
            }
        }
    }
}
