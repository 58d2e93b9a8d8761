/*
 * Shows the download of a new app version in the notification shade and opens its installer when
 * the download finishes. DownloadRequest reports progress, success and failure to this listener.
 * Progress updates one ongoing notification whose builder is created in the constructor.
 * Completion cancels that notification and posts a separate done or failed notification under
 * another id. Before installing, the package name and signatures of the downloaded APK are
 * compared with the running app, and a mismatch is reported as a failed download.
 */
package com.ck.fun.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import com.android.volley.VolleyError;
import com.ck.fun.Joker;
import com.ck.fun.data.DownloadResult;
import com.ck.fun.net.DownloadRequest;

import java.io.File;
import java.util.Arrays;

public class UIDownloadHelper implements DownloadRequest.DownloadListener{
    
    /**
     * Two ids let the progress notification be cancelled and replaced by the result notification.
     * Posting again with the same id updates a notification in place.
     */
    private static final int NID_PROGRESS = 1;
    private static final int NID_DONE = 2;
    
    /**
     * Reused by every onProgress call, so each notify updates the same notification.
     */
    private NotificationCompat.Builder mBuilder;
    private NotificationManager mManager;
    
    public UIDownloadHelper() {
        initDownloadProgressBuilder();
    }

    @Override
    public void onResponse(DownloadResult resp) {
        mBuilder.setOngoing(false);
        getNotificationManager().cancel(NID_PROGRESS);
        // The APK path is built from the result's directory and file name plus ".apk"; for
        // example, filePath /sdcard/dl and fileName fun give /sdcard/dl/fun.apk.
        File path = new File(resp.filePath, resp.fileName + ".apk");
        // A failed check ends here with a failure notification, and no installer is started.
        if (!isSignedAsThisApp(path)) {
            Track.onEvent(Track.TRACK_EVENT_DOWNLOAD_NEW_VERSION_ERROR);
            getNotificationManager().notify(NID_DONE, getDoneNoification("下载失败"));
            return;
        }
        getNotificationManager().notify(NID_DONE, getDoneNoification("下载完成"));
        Track.onEvent(Track.TRACK_EVENT_DOWNLOAD_NEW_VERSION_DONE);
        Intent i = new Intent(Intent.ACTION_VIEW);
        // A file URI with the APK MIME type opens the package installer. FLAG_ACTIVITY_NEW_TASK is
        // needed because the start comes from the application context, not from an Activity.
        i.setDataAndType(Uri.parse("file://" + path.getAbsolutePath()),
                "application/vnd.android.package-archive");
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Joker.S_CONTEXT.startActivity(i);
        Track.onEvent(Track.TRACK_EVENT_INSTALL_NEW_VERSION);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Track.onEvent(Track.TRACK_EVENT_DOWNLOAD_NEW_VERSION_ERROR);
        getNotificationManager().cancel(NID_PROGRESS);
        getNotificationManager().notify(NID_DONE, getDoneNoification("下载失败"));
    }

    @Override
    public void onProgress(int total, int downloaded) {
        // Float division keeps fractions from truncating to 0: 250 of 1000 gives 0.25, so percent
        // is 25.
        int percent = (int) (((float)downloaded / total) * 100);
        mBuilder.setProgress(100, percent, false);
        mBuilder.setContentText(percent + "%");
        getNotificationManager().notify(NID_PROGRESS, mBuilder.build());
    }
    
    private void initDownloadProgressBuilder() {
        mBuilder = new NotificationCompat.Builder(Joker.S_CONTEXT);
        mBuilder.setOngoing(true);
        mBuilder.setTicker("下载中");
        mBuilder.setContentTitle("下载中");
        mBuilder.setSmallIcon(android.R.drawable.stat_sys_download);
        mBuilder.setWhen(System.currentTimeMillis());
        mBuilder.setProgress(100, 0, false);
        // Repeated progress updates do not sound or vibrate again after the first one.
        mBuilder.setOnlyAlertOnce(true);
        mBuilder.setAutoCancel(false);
    }
    
    private Notification getDoneNoification(String tip) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(Joker.S_CONTEXT);
        builder.setOngoing(false);
        builder.setTicker(tip);
        builder.setContentTitle(tip);
        builder.setContentText(tip);
        builder.setSmallIcon(android.R.drawable.stat_sys_download_done);
        builder.setWhen(System.currentTimeMillis());
        builder.setAutoCancel(true);
        builder.setUsesChronometer(true);
        return builder.build();
    }
    
    /**
     * Returns false when the archive cannot be read, has no signatures or has a different package
     * name. Otherwise the signature arrays are compared element by element with Arrays.equals,
     * which also requires the same length and order.
     */
    private static boolean isSignedAsThisApp(File apk) {
        Context context = Joker.S_CONTEXT;
        PackageManager pm = context.getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(),
                PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || archive.signatures.length == 0
                || !context.getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo own = pm.getPackageInfo(context.getPackageName(),
                    PackageManager.GET_SIGNATURES);
            return Arrays.equals(own.signatures, archive.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            // If the running app's own package info cannot be found, the APK is treated as not
            // matching.
            return false;
        }
    }

    /**
     * Looked up from the application context on first use and cached for later calls.
     */
    private NotificationManager getNotificationManager() {
        if (mManager == null) {
            mManager = (NotificationManager) Joker.S_CONTEXT.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        
        return mManager;
    }

}
