/*
 * Bottom-anchored dialog for choosing an avatar: either ask the listener to pick an image from the
 * camera or gallery, or choose one of six built-in avatars and hand its index and drawable back
 * with the use button. mAvatarView and mSelectView are parallel arrays; the marker at index i
 * belongs to the avatar at index i. The current choice lives in mSelectAvatarIndex and
 * mSelectAvatar, set by a click through onAvatarSelect, by setAvatarSelect, or on show from
 * UserInfo.defaultAvatarIndex.
 */
package com.ck.fun.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.ralnevio.kzduanzi.R;
import com.ck.fun.data.UserInfo;

public class PickImgDialog extends Dialog implements View.OnClickListener,
        DialogInterface.OnShowListener {

    /**
     * Callbacks to the host: onPickImage receives SELECT_CAMERA or SELECT_GALLERY, and
     * onAvatarSelect receives an index from 0 to 5 with the drawable shown in that slot.
     */
    public interface OnSelectListener {
        public static final int SELECT_CAMERA = 1;
        public static final int SELECT_GALLERY = 2;

        public void onPickImage(int selectType);

        public void onAvatarSelect(int index, Drawable avatar);
    }

    private View mFromCamera;
    private View mFromGallery;
    private View mCancel;
    private View mUse;
    /**
     * Both array sizes must match the six avatar views wired in initWidgets; the selection loops
     * run to mSelectView.length and index mAvatarView with the same i.
     */
    private View[] mSelectView = new View[6];
    private ImageView[] mAvatarView = new ImageView[6];
    private int mSelectAvatarIndex;
    /**
     * Stays null until an avatar is chosen, which is what makes the use button send nothing before
     * a choice.
     */
    private ImageView mSelectAvatar;
    private OnSelectListener mSelect;
    private UserInfo mInfo;

    public PickImgDialog(Context context, UserInfo info) {
        super(context, R.style.transparentDialog);
        mInfo = info;
        setCanceledOnTouchOutside(true);
        getWindow().setWindowAnimations(R.style.dialogWindowAnim);
        setContentView(R.layout.dialog_avatar);
        // Full width and content height at the bottom of the screen, with the dialogWindowAnim
        // animations.
        getWindow().setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(lp);
        initWidgets();
    }

    public void setSelectListener(OnSelectListener listener) {
        mSelect = listener;
    }

    private void initWidgets() {
        View topLayout = findViewById(R.id.top_layout);
        mFromCamera = findViewById(R.id.from_camera);
        mFromGallery = findViewById(R.id.from_gallery);
        mCancel = findViewById(R.id.cancel);
        mUse = findViewById(R.id.use_avatar);
        // Without a UserInfo the built-in avatar row is hidden, leaving only camera, gallery and
        // cancel.
        topLayout.setVisibility(mInfo == null ? View.GONE : View.VISIBLE);
        mAvatarView[0] = (ImageView) findViewById(R.id.avatar_01);
        mAvatarView[1] = (ImageView) findViewById(R.id.avatar_02);
        mAvatarView[2] = (ImageView) findViewById(R.id.avatar_03);
        mAvatarView[3] = (ImageView) findViewById(R.id.avatar_04);
        mAvatarView[4] = (ImageView) findViewById(R.id.avatar_05);
        mAvatarView[5] = (ImageView) findViewById(R.id.avatar_06);

        mSelectView[0] = findViewById(R.id.avatar_01_select);
        mSelectView[1] = findViewById(R.id.avatar_02_select);
        mSelectView[2] = findViewById(R.id.avatar_03_select);
        mSelectView[3] = findViewById(R.id.avatar_04_select);
        mSelectView[4] = findViewById(R.id.avatar_05_select);
        mSelectView[5] = findViewById(R.id.avatar_06_select);

        mAvatarView[0].setOnClickListener(this);
        mAvatarView[1].setOnClickListener(this);
        mAvatarView[2].setOnClickListener(this);
        mAvatarView[3].setOnClickListener(this);
        mAvatarView[4].setOnClickListener(this);
        mAvatarView[5].setOnClickListener(this);
        mFromGallery.setOnClickListener(this);
        mFromCamera.setOnClickListener(this);
        mUse.setOnClickListener(this);
        mCancel.setOnClickListener(this);
        setOnShowListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == mFromCamera) {
            if (mSelect != null) {
                mSelect.onPickImage(OnSelectListener.SELECT_CAMERA);
            }
            dismiss();
        } else if (v == mFromGallery) {
            if (mSelect != null) {
                mSelect.onPickImage(OnSelectListener.SELECT_GALLERY);
            }
            dismiss();
        } else if (v == mCancel) {
            dismiss();
        } else if (v == mUse) {
            // The listener is told only when a built-in avatar has been chosen; the dialog closes
            // either way.
            if (mSelect != null && mSelectAvatar != null) {
                mSelect.onAvatarSelect(mSelectAvatarIndex,
                        mSelectAvatar.getDrawable());
            }
            dismiss();
        }
        // Kept separate from the chain above because these clicks only move the selection and
        // leave the dialog open.
        if (v == mAvatarView[0]) {
            onAvatarSelect(v);
        } else if (v == mAvatarView[1]) {
            onAvatarSelect(v);
        } else if (v == mAvatarView[2]) {
            onAvatarSelect(v);
        } else if (v == mAvatarView[3]) {
            onAvatarSelect(v);
        } else if (v == mAvatarView[4]) {
            onAvatarSelect(v);
        } else if (v == mAvatarView[5]) {
            onAvatarSelect(v);
        }
    }

    private void onAvatarSelect(View onSelectView) {
        // Shows the marker for the clicked avatar and hides the other five; e.g. a click on the
        // third view records index 2.
        for (int i = 0; i < mSelectView.length; i++) {
            View view = mSelectView[i];
            ImageView avatarView = mAvatarView[i];
            if (onSelectView == avatarView) {
                mSelectAvatarIndex = i;
                view.setVisibility(View.VISIBLE);
                mSelectAvatar = avatarView;
            } else {
                view.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Index-based counterpart of onAvatarSelect; an index outside 0..5 hides every marker but
     * leaves the previous choice recorded.
     */
    public void setAvatarSelect(int avatarIndex) {
        for (int i = 0; i < mSelectView.length; i++) {
            if (i == avatarIndex) {
                mSelectView[i].setVisibility(View.VISIBLE);
                mSelectAvatarIndex = avatarIndex;
                mSelectAvatar = mAvatarView[i];
            } else {
                mSelectView[i].setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onShow(DialogInterface dialog) {
        if (mInfo != null) {
            int index = mInfo.defaultAvatarIndex;
            // Stored indexes outside the six slots are ignored, leaving the selection as it was.
            if (index >= 0 && index < mAvatarView.length) {
                mSelectAvatarIndex = index;
                mSelectAvatar = mAvatarView[index];
                setAvatarSelect(index);
            }
        }
    }
}
