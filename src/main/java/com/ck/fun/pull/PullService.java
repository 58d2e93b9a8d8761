/*
 * Started service that keeps the joke checker running. onCreate builds one AlarmCheckManager and
 * one PullJokeChecker, and each start request asks the manager to start the checker, which it
 * ignores while that action is already registered.
 */
package com.ck.fun.pull;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class PullService extends Service {
    
    private AlarmCheckManager mAlarmCheckManager;
    private PullJokeChecker mChecker;
    
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mAlarmCheckManager = new AlarmCheckManager(this);
        mChecker = new PullJokeChecker();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        startPullCheck();
        // If the system kills the service, it restarts it and redelivers the last intent.
        return START_REDELIVER_INTENT;
    }
    
    
    private void startPullCheck() {
        mAlarmCheckManager.startChecker(mChecker);
    }
}
