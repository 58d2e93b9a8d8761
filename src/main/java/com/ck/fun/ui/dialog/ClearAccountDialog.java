/*
 * Confirmation dialog that, on confirm, wipes stored social-login and user data through
 * Preferences and closes the host activity; cancel only dismisses. Both buttons go through a
 * one-second click throttle in onClick.
 */
package com.ck.fun.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.ralnevio.kzduanzi.R;
import com.ck.fun.preferences.Preferences;

public class ClearAccountDialog extends Dialog implements View.OnClickListener {
    public interface OnDeleteListener {
        public void onDeleteFinished(boolean success);
    }
	/**
	 * Minimum gap in milliseconds between handled clicks; for clicks at 5000 and 5600 ms the
	 * second is ignored because 600 < 1000.
	 */
	private static final long CLICK_INTERVAL = 1000;
    private long lastClick;
    private View mCancel;
    private View mConfirm;
    private Activity mActivity;

    public ClearAccountDialog(Activity activity) {
        super(activity, R.style.transparentDialog);
        mActivity = activity;
        setContentView(R.layout.clear_account);
        initView();
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        WindowManager.LayoutParams wparams = window.getAttributes();
        int width = window.getWindowManager().getDefaultDisplay().getWidth();
        // The dialog takes five sixths of the screen width and is centered, e.g. 900 px on a 1080
        // px wide display.
        wparams.width = width * 5 / 6;
        wparams.gravity = Gravity.CENTER;
        window.setAttributes(wparams);
    }

    private void initView() {
        mCancel = findViewById(R.id.btn_cancel);
        mConfirm = findViewById(R.id.btn_confirm);
        mConfirm.setOnClickListener(this);
        mCancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
    	// elapsedRealtime counts from boot and lastClick starts at 0, so the first click normally
    	// passes the check.
    	long curr = SystemClock.elapsedRealtime();
        if (curr - lastClick >= CLICK_INTERVAL) {
            lastClick = curr;
            if (v == mConfirm) {
                // Both preference sets are cleared before the dialog is dismissed and the host
                // activity finished; the activity reference is then dropped so the dialog no
                // longer holds it.
                Preferences.clearSnsInfo();
                Preferences.clearUserInfo();
                dismiss();
                mActivity.finish();
                mActivity = null;
            } else if (v == mCancel) {
                dismiss();
            }
        }
    }
}
