/*
 * Confirmation dialog that deletes Volley's disk cache off the UI thread, showing a non-cancelable
 * progress dialog while ClearTask runs. onClick checks the cache size first and starts a task only
 * when something is stored. onPostExecute reports the outcome to an optional OnDeleteListener,
 * dismisses the dialog and shows a toast. The isClearing flag, set in onPreExecute, keeps repeated
 * confirm clicks from starting a second task.
 */
package com.ck.fun.ui.dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.android.volley.toolbox.Volley;
import com.ralnevio.kzduanzi.R;
import com.ck.fun.util.FileUtil;
import com.ck.fun.util.Track;

import java.io.File;

public class ClearCacheDialog extends Dialog implements View.OnClickListener {
    public interface OnDeleteListener {
        public void onDeleteFinished(boolean success);
    }

    private View mCancel;
    private View mConfirm;
    private OnDeleteListener mListener;
    /**
     * Created once in the constructor and reused by every ClearTask run; setCancelable(false)
     * keeps the back key from closing it.
     */
    private ProgressDialog mProgressDialog;
    private boolean isClearing;

    public void setOnDeleteListener(OnDeleteListener listener) {
        mListener = listener;
    }

    public ClearCacheDialog(Context context) {
        super(context, R.style.transparentDialog);
        setContentView(R.layout.clear_cache);
        initView();
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        WindowManager.LayoutParams wparams = window.getAttributes();
        int width = window.getWindowManager().getDefaultDisplay().getWidth();
        wparams.width = width * 5 / 6;
        wparams.gravity = Gravity.CENTER;
        window.setAttributes(wparams);
        mProgressDialog = new ProgressDialog(context);
        mProgressDialog.setMessage(getContext().getString(R.string.clearing));
        mProgressDialog.setCancelable(false);
    }

    private void initView() {
        mCancel = findViewById(R.id.btn_cancel);
        mConfirm = findViewById(R.id.btn_confirm);
        mConfirm.setOnClickListener(this);
        mCancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == mConfirm) {
            // Confirm is ignored while a task has started and has not yet reset the flag.
            if (!isClearing) {
                File volleyCache = Volley.getCacheDir(getContext());
                boolean needClear = isNeedClear(volleyCache);
                // An empty or zero-sized cache dismisses directly, so neither the listener nor a
                // toast fires in that case.
                if (needClear) {
                    new ClearTask().execute(Volley.getCacheDir(getContext()));
                } else {
                    dismiss();
                }
            }
        } else if (v == mCancel) {
            dismiss();
        }
    }

    private boolean isNeedClear(File file) {
        return FileUtil.getFileSize(file) > 0;
    }

    private class ClearTask extends AsyncTask<File, Void, Boolean> {
        protected void onPreExecute() {
            isClearing = true;
            mProgressDialog.show();
        }

        protected Boolean doInBackground(File... params) {
            // A missing argument or a cache directory that does not exist counts as failure and
            // produces the failure toast.
            if (params == null || params.length == 0) {
                return false;
            }
            File file = params[0];
            if (file == null || !file.exists()) {
                return false;
            }
            boolean result = false;
            try {
                result = FileUtil.deleteFolder(file);
                // The event is tracked whenever deleteFolder returns without throwing, whether it
                // reported true or false.
                Track.onEvent(Track.TRACK_EVENT_CLEAR_CACHE);
            } catch (Exception e) {
                mProgressDialog.dismiss();
            } finally {
                isClearing = false;
            }
            return result;
        }

        protected void onPostExecute(Boolean result) {
            if (mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
            int notify = R.string.clear_cache_failed;
            // A null result is treated the same as false, both for the toast text and for the
            // listener argument.
            if (result != null && result) {
                notify = R.string.clear_cache_success;
            }
            if (mListener != null) {
                mListener.onDeleteFinished(result != null && result);
            }
            dismiss();
            Toast.makeText(getContext(), notify, Toast.LENGTH_SHORT).show();
        }
    }

    public boolean isClearing() {
        return isClearing;
    }
}
