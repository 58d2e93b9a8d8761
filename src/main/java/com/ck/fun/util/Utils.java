/*
 * Reads connectivity state and this app's package info through the shared Joker.S_CONTEXT, turning
 * absent or failing lookups into null or empty results.
 */
package com.ck.fun.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ck.fun.Joker;

/**
 * 网络状态与包信息的工具方法
 */
public class Utils {

    /**
     * @return 当前活动的网络，没有时为 null
     */
    public static NetworkInfo getNetworkInfo() {
        ConnectivityManager cm = (ConnectivityManager) Joker.S_CONTEXT.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null when there is no ConnectivityManager or no active network; networkAvailable treats
        // both as offline.
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean networkAvailable() {
        NetworkInfo info = getNetworkInfo();
        return info != null && info.isConnected();
    }

    public static PackageInfo getPackageInfo() {
        try {
            return Joker.S_CONTEXT.getPackageManager().getPackageInfo(Joker.S_CONTEXT.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            JLog.e("get package info error", e);
            // On lookup failure an empty PackageInfo is returned instead of null, so callers get
            // its default field values.
            return new PackageInfo();
        }
    }
}
