/*
 * A full-width share sheet anchored at the bottom of the screen, for one FunnyData item. Each
 * share-target button publishes an in-process broadcast carrying the item and a share type. The
 * copy button puts the item's text on the clipboard, and the warning button opens a ReportDialog
 * for the item's id. setFunnyData must be called before any button except cancel is tapped,
 * because those actions read mData. Every click, cancel included, dismisses the dialog after its
 * action runs.
 */
package com.ck.fun.ui.dialog;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.ralnevio.kzduanzi.R;
import com.ck.fun.consts.Const;
import com.ck.fun.data.FunnyData;

public class SharedDialog extends Dialog implements View.OnClickListener {


    private View mWxFriend;
    private View mPyx;
    private View mWeibo;
    private View mQqZone;
    private View mQqFriend;
    private View mCopy;
    private View mWarning;
    private View mCancel;

    private FunnyData mData;

    /**
     * Window attributes are applied after setContentView so the dialog spans the full width and
     * takes the height of its content.
     */
    public SharedDialog(Context context) {
        super(context, R.style.transparentDialog);
        setCanceledOnTouchOutside(true);
        this.getWindow().setWindowAnimations(R.style.dialogWindowAnim);
        this.setContentView(R.layout.dialog_shared);
        this.getWindow().setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        this.getWindow().setAttributes(lp);
        initWidgets();
    }

    /**
     * All eight views route to this dialog's onClick. Cancel has no branch there, so tapping it
     * only dismisses.
     */
    private void initWidgets() {
        mWxFriend = findViewById(R.id.shared_wx_friend);
        mPyx = findViewById(R.id.shared_pyq);
        mWeibo = findViewById(R.id.shared_weibo);
        mQqZone = findViewById(R.id.shared_qq_zoon);
        mQqFriend = findViewById(R.id.shared_qq_friend);
        mCopy = findViewById(R.id.shared_text_copy);
        mWarning = findViewById(R.id.shared_text_warning);
        mCancel = findViewById(R.id.shared_cancel);

        mWeibo.setOnClickListener(this);
        mWxFriend.setOnClickListener(this);
        mPyx.setOnClickListener(this);
        mQqZone.setOnClickListener(this);
        mQqFriend.setOnClickListener(this);
        mWarning.setOnClickListener(this);
        mCancel.setOnClickListener(this);
        mCopy.setOnClickListener(this);
    }

    public void setFunnyData(FunnyData data) {
        mData = data;
    }

    @Override
    public void onClick(View v) {
        // These are separate if checks, but v is a single view, so at most one matches. dismiss
        // then runs for every click.
        if (v == mPyx) {
            sendBroadcast(Const.Type.SHARE_TYPE_WX_TIMELINE);
        }
        if (v == mWxFriend) {
            sendBroadcast(Const.Type.SHARE_TYPE_WX_FRIEND);
        }
        if (v == mQqFriend) {
            sendBroadcast(Const.Type.SHARE_TYPE_QQ_FRIEND);
        }

        if (v == mQqZone) {
            sendBroadcast(Const.Type.SHARE_TYPE_QQ_ZONE);
        }

        if (v == mWeibo) {
            sendBroadcast(Const.Type.SHARE_TYPE_WEIBO);
        }

        if (v == mCopy) {
            copyText2Clipboard();
        }
        if (v == mWarning) {
            // mData.id is read here, so mData must already be set.
            ReportDialog d = new ReportDialog(getContext(), mData.id);
            d.show();
        }
        dismiss();
    }

    /**
     * Receivers of ACTION_SHARED get the target name under EXTRA_SHARE_TYPE and the item under
     * EXTRA_INSTANCE. LocalBroadcastManager delivers only within this process.
     */
    private void sendBroadcast(String type) {
        Intent i = new Intent(Const.Action.ACTION_SHARED);
        i.putExtra(Const.Extra.EXTRA_SHARE_TYPE, type);
        i.putExtra(Const.Extra.EXTRA_INSTANCE, mData);
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(i);
    }

    private void copyText2Clipboard() {
        ClipboardManager cm = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        // The empty check only suppresses the copy and the toast when the text is empty. content
        // itself must be non-null for toString to succeed.
        String joke = mData.content.toString();
        if (!TextUtils.isEmpty(joke)) {
            cm.setText(joke);
            Toast.makeText(getContext(), R.string.copy_succ, Toast.LENGTH_SHORT).show();
        }
    }
}
