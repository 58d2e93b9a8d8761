/*
 * Shows and edits a user profile (nickname, sex and avatar) for a UserInfo taken from saved state
 * or, failing that, from the launching intent. An avatar change comes one of two ways. A picture
 * picked through the PickImageActivity base arrives in onImageResult and is uploaded behind a
 * progress dialog whose cancel aborts the upload. A built-in avatar chosen in PickImgDialog is
 * sent as an index. A nickname edit is sent when the confirm view is tapped. Each request's
 * listener holds the activity weakly, writes accepted changes into the shared UserInfo and
 * persists it through Preferences.
 */
package com.ck.fun.ui.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.DrawableWrap;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.ralnevio.kzduanzi.R;
import com.ck.fun.Joker;
import com.ck.fun.api.BaseApi;
import com.ck.fun.api.ProfileApi;
import com.ck.fun.data.Result;
import com.ck.fun.data.UserInfo;
import com.ck.fun.preferences.Preferences;
import com.ck.fun.ui.dialog.ClearAccountDialog;
import com.ck.fun.ui.dialog.PickImgDialog;
import com.ck.fun.util.ImageLoaderCreateor;
import com.ck.fun.util.JLog;
import com.ck.fun.util.RandomAvatarSource;

import de.neofonie.mobile.app.android.widget.crouton.Crouton;
import de.neofonie.mobile.app.android.widget.crouton.Style;

import java.io.File;
import java.lang.ref.WeakReference;

public class ProfileActivity extends PickImageActivity implements
		View.OnClickListener, PickImgDialog.OnSelectListener,
		DialogInterface.OnCancelListener {

	/**
	 * The profile being edited. The same object is handed to the nickname and avatar-upload
	 * listeners, so their successful responses change it in place.
	 */
	private UserInfo mInfo;

	private TextView changeImg;

	private NetworkImageView mAvatar;
	private EditText mNicknameEdit;
	private View mAffirmAlter;
	/**
	 * Made visible after any failed avatar or default-avatar upload, and hidden again whenever a
	 * new upload starts.
	 */
	private View mUploadAvatarFailed;

	private PickImgDialog mPickImageDialog;

	private ClearAccountDialog mClearAccountDialog;
	private ProgressDialog mProgressDialog;

	private ProgressBar mProgressBar;
	private View mBack;
	private ProfileApi mApi = new ProfileApi();
	private ImageLoader mLoader = ImageLoaderCreateor.getImageLoader();
	private RadioGroup mSex;
	private RadioButton checkRadioBtn;
	/**
	 * Maps defaultAvatarIndex to a drawable resource when the user has no remote or local picture.
	 */
	private RandomAvatarSource mRandomAvatarSource = new RandomAvatarSource();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.profile_single);

		// Saved state comes first, and the intent extra is the fallback. onSaveInstanceState
		// writes mInfo under the same key, so changes such as localAvatar survive recreation.
		if (savedInstanceState != null) {
			mInfo = (UserInfo) savedInstanceState
					.getSerializable(EXTRA_USER_INFO);
		}
		if (mInfo == null) {
			mInfo = (UserInfo) getIntent().getSerializableExtra(EXTRA_USER_INFO);
		}

		// Without a profile there is nothing to show. initDialog must come before the widget setup
		// because it reads mInfo, and fillUserData needs the widgets it finds.
		if (mInfo == null) {
			finish();
		} else {
			initDialog();

			initWidgets();

			fillUserData();
		}

	}

	private void fillUserData() {
		mNicknameEdit.setText(mInfo.nickName);
		// Not focusable until tapped, so the first tap reaches onClick.
		mNicknameEdit.setFocusable(false);

		displayAvatar();
	}

	/**
	 * Tries sources in order: the loader's cached bitmap for the avatar URL, then the local file,
	 * then a network load of the URL, then the built-in avatar. Example: with avatar empty and
	 * localAvatar pointing at a missing file, decodeFile returns null, so control falls to the
	 * built-in image for defaultAvatarIndex.
	 */
	private void displayAvatar() {

		DrawableWrap wrap = mLoader.getCacheDrawableWrap(mInfo.avatar);

		if (wrap != null && wrap.getBitmap() != null) {
			mAvatar.setImageBitmap(wrap.getBitmap());
		} else {
			if (!TextUtils.isEmpty(mInfo.localAvatar)) {

				Bitmap bm = BitmapFactory.decodeFile(mInfo.localAvatar);
				if (bm != null) {
					mAvatar.setImageBitmap(bm);
					return;
				}

			}

			if (!TextUtils.isEmpty(mInfo.avatar)) {
				// NetworkImageView fetches asynchronously through the shared ImageLoader.
				mAvatar.setImageUrl(mInfo.avatar, mLoader, true);
			} else {
				mAvatar.setImageResource(mRandomAvatarSource
						.getSource4Indxe(mInfo.defaultAvatarIndex));
			}
		}

	};

	private void initWidgets() {
		changeImg = (TextView) findViewById(R.id.button_edit_userimg);
		mSex = (RadioGroup) findViewById(R.id.radioGroup);

		mAvatar = (NetworkImageView) findViewById(R.id.profile_avatar);
		mAffirmAlter = findViewById(R.id.profile_affirm_alter);
		mNicknameEdit = (EditText) findViewById(R.id.profile_nickname_edit);
		mUploadAvatarFailed = findViewById(R.id.profile_upload_failed);

		mBack = findViewById(R.id.actionbar_back);
		mProgressBar = (ProgressBar) findViewById(R.id.profile_nickname_modify_progress_bar);
		findViewById(R.id.my_comments).setOnClickListener(this);

		((TextView) findViewById(R.id.actionbar_title))
				.setText(R.string.my_profile);

		mBack.setOnClickListener(this);
		mAffirmAlter.setOnClickListener(this);
		mNicknameEdit.setOnClickListener(this);
		mAvatar.setOnClickListener(this);
		mAvatar.setOnClickListener(this);
		changeImg.setOnClickListener(this);

		// 根据radio的状态改变性别字段
		mSex.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int id) {
				// The id is that of the newly checked button. A label of "男" maps to sex 1, and
				// any other label maps to 2.
				checkRadioBtn = (RadioButton) mSex.findViewById(id);
				if (checkRadioBtn.getText().toString().equals("男")) {
					mInfo.sex = 1;
				} else {
					mInfo.sex = 2;
				}
			}

		});

	}

	private void initDialog() {
		mPickImageDialog = new PickImgDialog(this, mInfo);
		mPickImageDialog.setSelectListener(this);
		mClearAccountDialog = new ClearAccountDialog(this);

		mProgressDialog = new ProgressDialog(this);
		mProgressDialog.setMessage(getString(R.string.later));
		// Cancelling the progress dialog, for example with back, also cancels the avatar upload
		// through onCancel.
		mProgressDialog.setOnCancelListener(this);
	}

	@Override
	protected void onImageResult(String path) {
		// The path comes from the base class after a camera or gallery pick. If the file does not
		// exist, nothing changes.
		File file = new File(path);
		if (file.exists()) {

			if (mPickImageDialog.isShowing()) {
				mPickImageDialog.dismiss();
			}

			mAvatar.setImageBitmap(BitmapFactory.decodeFile(path));
			// The local picture is shown at once and recorded, so displayAvatar and saved state
			// can use it before the upload finishes.
			mInfo.localAvatar = path;

			mUploadAvatarFailed.setVisibility(View.GONE);
			mProgressDialog.show();
			mApi.uploadAvatar(mInfo, path, new UploadAvatarListener(mInfo, this));
		}
	}

	@Override
	public void onClick(View v) {
		if (v == mBack) {
			finish();
		} else if (v == mAvatar || v == changeImg) {
			mPickImageDialog.show();
		} else if (v == mAffirmAlter) {
			modifyNickname();
		} else if (v.getId() == R.id.my_comments) {
			startActivity(new Intent(this, MyCommentActivity.class));
		} else if (v == mNicknameEdit) {
			mNicknameEdit.setEnabled(true);
			mNicknameEdit.setFocusableInTouchMode(true);
			showModifyNicknameEditView();
		}
	}

	/**
	 * The edit view is hidden in every case. Empty text, or text equal to the current name after
	 * trimming, ends without a request. Example: current "Bob" and input " Bob " sends nothing,
	 * but input "Bob2 " is sent untrimmed.
	 */
	private void modifyNickname() {
		String newNickname = mNicknameEdit.getText().toString();

		mNicknameEdit.setVisibility(View.GONE);

		if (TextUtils.isEmpty(newNickname) || mInfo.nickName.equals(newNickname.trim())) {
			// 昵称无变化，不修改
			return;
		}
		mProgressBar.setVisibility(View.VISIBLE);

		mApi.modifyNickName(newNickname, new ModifyNickResponse(mInfo,
				newNickname, this));

	}

	private void modifyNicknameSucc() {
		mProgressBar.setVisibility(View.GONE);
		mNicknameEdit.setVisibility(View.GONE);
	}

	private void showModifyNicknameEditView() {
		mNicknameEdit.setVisibility(View.VISIBLE);
		// Refills from the profile when a successful change has cleared the field.
		if (TextUtils.isEmpty(mNicknameEdit.getText().toString())) {
			mNicknameEdit.setText(mInfo.nickName);
		}

		// Puts the cursor after the last character so the user can append.
		int selectionIndex = mNicknameEdit.getText().toString().length();
		mNicknameEdit.setSelection(selectionIndex);
		mNicknameEdit.requestFocus();

		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(mNicknameEdit, InputMethodManager.SHOW_FORCED);

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable(EXTRA_USER_INFO, mInfo);
	}

	/**
	 * Carries the new nickname and the profile to update, so the response can apply the name even
	 * after the activity is gone.
	 */
	private class ModifyNickResponse implements
			BaseApi.ResponseListener<Result> {

		private final UserInfo info;
		private final String modifyNickname;
		private final WeakReference<ProfileActivity> ref;

		public ModifyNickResponse(UserInfo info, String nickname,
				ProfileActivity activity) {
			this.info = info;
			this.modifyNickname = nickname;
			ref = new WeakReference<ProfileActivity>(activity);
		}

		@Override
		public void onResponse(Result response) {
			if (response.isSuccess()) {
				ProfileActivity act = ref.get();
				// The profile is updated and persisted even if the activity has been destroyed.
				// Only the UI updates need the live activity.
				info.nickName = modifyNickname;
				Preferences.saveUserInfo(info);
				if (act != null) {
					act.modifyNicknameSucc();
					// Clearing the text makes the next edit start again from the saved nickname.
					act.mNicknameEdit.getText().clear();
				}
				Toast.makeText(Joker.S_CONTEXT, R.string.modify_succ, Toast.LENGTH_SHORT).show();
			} else {
				// A rejected result goes down the error path with the server's info as the
				// message.
				onErrorResponse(new VolleyError(response.info));
			}
		}

		@Override
		public void onErrorResponse(VolleyError error) {
			JLog.d("modify nickname error" + error);

			ProfileActivity act = ref.get();
			if (act != null) {
				act.mProgressBar.setVisibility(View.GONE);
				// Falls back to the fixed failure text when the error carries no message.
				Crouton.makeText(
						act,
						TextUtils.isEmpty(error.getMessage()) ? "修改昵称失败"
								: error.getMessage(), Style.ALERT).show();
			}

		}

	}

	private class UploadAvatarListener implements
			BaseApi.ResponseListener<Result> {

		private final UserInfo info;
		private final WeakReference<ProfileActivity> ref;

		public UploadAvatarListener(UserInfo info, ProfileActivity act) {
			this.info = info;
			ref = new WeakReference<ProfileActivity>(act);
		}

		@Override
		public void onResponse(Result response) {
			if (response.isSuccess()) {
				if (mProgressDialog.isShowing()) {
					mProgressDialog.dismiss();
				}
				Toast.makeText(Joker.S_CONTEXT, R.string.upload_succ, Toast.LENGTH_SHORT).show();
				// Resetting to -1 makes the stored index differ from every built-in choice that
				// onAvatarSelect could compare against, so choosing the previous built-in avatar
				// again is sent rather than skipped.
				info.defaultAvatarIndex = -1;
				Preferences.saveUserInfo(info);
			} else {
				// The code and info go only into the log message; the user sees the fixed
				// upload_failed text.
				onErrorResponse(new VolleyError("code = " + response.error
						+ "  " + response.info));
			}
		}

		@Override
		public void onErrorResponse(VolleyError error) {
			JLog.e("upload avatar failed " + error);
			if (ref.get() != null) {
				if (mProgressDialog.isShowing()) {
					mProgressDialog.dismiss();
				}
				Crouton.makeText(ref.get(), R.string.upload_failed, Style.ALERT)
						.show();
				ref.get().mUploadAvatarFailed.setVisibility(View.VISIBLE);
			}
		}

	}

	@Override
	public void onAvatarSelect(int whichSource, Drawable selectDrawable) {
		// Choosing the avatar index already stored does nothing. This path shows no progress
		// dialog.
		if (mInfo.defaultAvatarIndex != whichSource) {

			mAvatar.setImageDrawable(selectDrawable);
			mUploadAvatarFailed.setVisibility(View.GONE);
			mApi.uploadDefaultAvatar(whichSource,
					new UploadDefaultAvatarListener(this, whichSource));
		}
	}

	private class UploadDefaultAvatarListener implements
			BaseApi.ResponseListener<Result> {

		private final WeakReference<ProfileActivity> ref;
		private final int defaultIndex;

		public UploadDefaultAvatarListener(ProfileActivity act,
				int defaultIndex) {
			ref = new WeakReference<ProfileActivity>(act);
			this.defaultIndex = defaultIndex;
		}

		@Override
		public void onResponse(Result response) {
			if (response.isSuccess()) {
				mInfo.defaultAvatarIndex = defaultIndex;
				// Clearing both picture fields makes displayAvatar fall through to the built-in
				// avatar for the new index.
				mInfo.localAvatar = "";
				mInfo.avatar = "";
				Preferences.saveUserInfo(mInfo);
				if (ref.get() != null) {
					Toast.makeText(Joker.S_CONTEXT, R.string.use_avatar_succ,
							Toast.LENGTH_SHORT).show();
				}
			} else {
				onErrorResponse(new VolleyError(response.info));
			}
		}

		@Override
		public void onErrorResponse(VolleyError error) {
			JLog.e("modify default avatar failed ", error);
			if (ref.get() != null) {
				ref.get().mUploadAvatarFailed.setVisibility(View.VISIBLE);
			}
		}

	}

	@Override
	protected String getImageName() {
		return AVATAR_IMAGE_NAME;
	}

	@Override
	public void onPickImage(int from) {
		// 1 starts the camera and 2 the gallery; any other value is ignored.
		if (from == 1) {
			pickFromCamera();
		} else if (from == 2) {
			pickFromGallery();
		}
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		mApi.cancelUploadAvatar();
	}

	/**
	 * Key used both for the intent extra and for the saved-state entry.
	 */
	public static final String EXTRA_USER_INFO = "EXTRA_user_info";

	/**
	 * File name handed to the base class through getImageName for the picked avatar.
	 */
	public static final String AVATAR_IMAGE_NAME = "joke_avatar.jpg";

}
