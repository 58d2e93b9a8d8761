/*
 * Update prompt built from an UpdateInfo: it shows the version and intro, then either installs an
 * already downloaded APK or starts a download through GeneralApi with the caller's
 * DownloadListener. PrepareShowListener chooses the button label each time the dialog is shown,
 * using the same file check as onClick, so the label and the action agree. Every button path
 * dismisses the dialog.
 */
package com.ck.fun.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.ralnevio.kzduanzi.R;
import com.ck.fun.api.GeneralApi;
import com.ck.fun.data.UpdateInfo;
import com.ck.fun.net.DownloadRequest;
import com.ck.fun.preferences.GlobalConfig;
import com.ck.fun.util.FileUtil;
import com.ck.fun.util.Track;

import java.io.File;

public class GetNewVersionDialog extends Dialog implements
        View.OnClickListener {
    private TextView mBtnUpdate;
    private View mBtnClose;
    private TextView mTitle;
    private TextView mContent;
    private UpdateInfo mInfo;
    private DownloadRequest.DownloadListener mListener;
    private GeneralApi mApi = new GeneralApi();

    public GetNewVersionDialog(Context ctx, UpdateInfo info, DownloadRequest.DownloadListener listener) {
        super(ctx, R.style.transparentDialog);
        mListener = listener;
        setContentView(R.layout.new_version);
        // mInfo must be set before initView, which reads its intro and version.
        mInfo = info;
        initView();
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        WindowManager.LayoutParams wparams = window.getAttributes();
        int width = window.getWindowManager().getDefaultDisplay().getWidth();
        wparams.width = width * 5 / 6;
        wparams.gravity = Gravity.CENTER;
        window.setAttributes(wparams);
        setOnShowListener(new PrepareShowListener());
    }

    private void initView() {
        mBtnUpdate = (TextView) findViewById(R.id.btn_update);
        mBtnClose = findViewById(R.id.btn_close);
        mTitle = (TextView) findViewById(R.id.title);
        mContent = (TextView) findViewById(R.id.content);
        mBtnUpdate.setOnClickListener(this);
        mBtnClose.setOnClickListener(this);
        mContent.setText(mInfo.intro);
        String title = getContext().getString(R.string.get_new_version,
                mInfo.ver);
        mTitle.setText(title);
    }

    private void setDownloadButtonText() {
        // The label shows the download size, formatted by FileUtil from mInfo.size, inside the
        // update_new_version string.
        String strSize = FileUtil.formetFileSize(mInfo.size);
        String btnText = getContext().getString(
                R.string.update_new_version, strSize);
        mBtnUpdate.setText(btnText);
    }

    /**
     * Runs on every show rather than once in the constructor, so a file that finished downloading
     * after construction switches the button to install.
     */
    private class PrepareShowListener implements DialogInterface.OnShowListener {

        @Override
        public void onShow(DialogInterface dialog) {
            if (isDownloaded()) {
                mBtnUpdate.setText(R.string.install_new_version);
            } else {
                setDownloadButtonText();
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v == mBtnUpdate) {
            // While an update download is already running, the button only closes the dialog, so
            // no second download is started.
            if (GlobalConfig.getInstance().isDownloadingUpdateApk()) {
                dismiss();
            } else if (isDownloaded()) {
                dismiss();
                installApk();
            } else {
                dismiss();
                mApi.downloadUpdateApk(mInfo, mListener);
                Track.onEvent(Track.TRACK_EVENT_DOWNLOAD_NEW_VERSION_BEGIN);
            }
        } else if (v == mBtnClose) {
            dismiss();
        }
    }

    private void installApk() {
        Intent i = new Intent(Intent.ACTION_VIEW);
        // This path must match the one built in isDownloaded: the download directory plus
        // getFileName() with ".apk" appended.
        File installFile = new File(FileUtil.getDownloadPath(), mInfo.getFileName() + ".apk");
        i.setDataAndType(Uri.parse("file://" + installFile.getAbsolutePath()),
                "application/vnd.android.package-archive");
        // Android requires NEW_TASK when an activity is started from a context that is not an
        // Activity.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getContext().startActivity(i);
        Track.onEvent(Track.TRACK_EVENT_INSTALL_NEW_VERSION);
    }

    /**
     * Only checks that a file exists at the expected path; its size and contents are not compared.
     */
    public boolean isDownloaded() {
        String fileName = mInfo.getFileName() + ".apk";
        File filePath = FileUtil.getDownloadPath();
        File file = new File(filePath, fileName);
        return file.exists();
    }
}
