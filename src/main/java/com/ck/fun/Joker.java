/*
 * Application startup code. On creation it publishes itself as the process-wide Context in
 * S_CONTEXT and reads the channel id from the manifest meta-data. It hands both to the two
 * statistics agents, then starts PullService. S_CONTEXT must be set before anything calls
 * BaseApi.getRequestQueue, because that builds its Volley queue from it.
 */
package com.ck.fun;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.ck.fun.pull.PullService;
import com.ck.fun.util.JLog;
import com.cyledor.android.stats.CocoData;
import com.tendcloud.tenddata.TCAgent;

/**
 * 应用入口：保存全局 Context，初始化统计并启动定时拉取笑话的服务
 */
public class Joker extends Application {
    /** 全局 Application Context */
    public static Context S_CONTEXT;
    private static final String APP_ID = "YOUR_STATS_APP_ID";
    private static String S_CHANNEL;

    @Override
    public void onCreate() {
        super.onCreate();
        S_CONTEXT = this;
        // The channel is read first because both statistics init calls below take it; it is null
        // when the meta-data or the key is absent.
        S_CHANNEL = readChannel(this);
        TCAgent.init(this, APP_ID, S_CHANNEL);
        CocoData.initWithAppId(this, APP_ID, CocoData.ReportPolicy.BATCH, S_CHANNEL);
        startService(new Intent(this, PullService.class));
    }

    /**
     * @return 应用启动时读到的渠道号
     */
    public static String getChannel() {
        return S_CHANNEL;
    }

    private static String readChannel(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            // metaData itself is null when the manifest declares no meta-data at all, so it is
            // checked before the key lookup.
            return info.metaData == null ? null : info.metaData.getString("TD_CHANNEL_ID");
        } catch (PackageManager.NameNotFoundException e) {
            JLog.e("read channel error", e);
            return null;
        }
    }
}
