/*
 * Composes and publishes a text post with an optional picture. The draft survives leaving the
 * screen: it is restored from Preferences when the widgets are built, saved on every onPause and
 * cleared only after a successful publish. A picture picked through PickImgDialog and the base
 * class, without cropping, arrives in onImageResult, is previewed as a thumbnail, and its path is
 * sent with the text. Submit shows a cancelable progress dialog and calls JokeApi from a separate
 * thread. A success with a positive id opens that post's detail screen.
 */
package com.ck.fun.ui.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.ralnevio.kzduanzi.R;
import com.ck.fun.Joker;
import com.ck.fun.api.BaseApi;
import com.ck.fun.api.JokeApi;
import com.ck.fun.data.JokeResult;
import com.ck.fun.preferences.Preferences;
import com.ck.fun.ui.dialog.PickImgDialog;
import com.ck.fun.util.ImageUtils;

import java.io.File;

public class PublishJoke extends PickImageActivity implements TextWatcher,
		View.OnClickListener, PickImgDialog.OnSelectListener,
		DialogInterface.OnCancelListener {

	/**
	 * The counter shows 500 minus the current length. Example: 480 characters show 20, and 520
	 * show -20.
	 */
	private static final int MAX_LIMIT = 500;
	private PickImgDialog mDialog;
	private ImageView mJockImg;
	private View mDelete;
	private EditText mContentEdit;
	private TextView mContentCount;

	/**
	 * Null means the post has no picture.
	 */
	private String mImagePath;
	private JokeApi mApi = new JokeApi();
	private ProgressDialog mProgressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.publish_joke);

		initWidgets();

		mProgressDialog = new ProgressDialog(this);
		mProgressDialog.setMessage(getString(R.string.later));
		mProgressDialog.setOnCancelListener(this);
	}

	private void initWidgets() {
		mContentCount = (TextView) findViewById(R.id.publish_count);
		mJockImg = (ImageView) findViewById(R.id.publish_image);
		mDelete = findViewById(R.id.publish_delete_img);
		mContentEdit = (EditText) findViewById(R.id.publish_content);
		mContentEdit.addTextChangedListener(this);

		// A post has no profile, so the dialog gets null.
		mDialog = new PickImgDialog(this, null);
		mDialog.setSelectListener(this);

		mJockImg.setOnClickListener(this);
		mDelete.setOnClickListener(this);

		findViewById(R.id.actionbar_back).setOnClickListener(this);
		findViewById(R.id.publish_sumbit).setOnClickListener(this);

		String joke = Preferences.getJoke();
		mContentEdit.setText(joke);

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		mContentCount.setText("" + (MAX_LIMIT - s.length()));
	}

	@Override
	protected void onImageResult(String path) {
		File file = new File(path);
		if (file.exists()) {
			// If the thumbnail cannot be decoded, the path is not kept and the earlier preview
			// stays.
			Bitmap bm = ImageUtils.decodeThumbnailBitmap(path);
			if (bm != null) {
				mImagePath = path;
				mDelete.setVisibility(View.VISIBLE);
				mJockImg.setImageBitmap(bm);
			} else {
				Toast.makeText(this, R.string.image_not_found, Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	protected String getImageName() {
		return "joke_img.jpg";
	}

	@Override
	protected boolean needCrop() {
		return false;
	}

	@Override
	public void onClick(View v) {
		if (v == mJockImg) {
			mDialog.show();
		} else if (v == mDelete) {
			mJockImg.setImageBitmap(null);
			mImagePath = null;
			mDelete.setVisibility(View.GONE);
		} else if (v.getId() == R.id.actionbar_back) {
			finish();
		} else if (v.getId() == R.id.publish_sumbit) {
			submit();
		}
	}

	private void submit() {
		String content = mContentEdit.getText().toString();
		// isEmpty does not trim, so text made only of spaces is still submitted.
		if (TextUtils.isEmpty(content)) {
			Toast.makeText(this, "内容不能为空", Toast.LENGTH_SHORT).show();
		} else {
			mProgressDialog.show();
			// The publish call runs on its own thread. mImagePath is read when that thread runs,
			// not when submit is tapped.
			new SubmitTask(content).start();
		}
	}

	private class SubmitTask extends Thread {
		private final String content;

		public SubmitTask(String content) {
			this.content = content;
		}

		@Override
		public void run() {
			mApi.publishJoke(content, mImagePath, new PublishResult());
		}

	}

	private class PublishResult implements BaseApi.ResponseListener<JokeResult> {

		@Override
		public void onResponse(JokeResult resp) {
			if (mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
			}

			if (resp != null && resp.isSuccess()) {
				Preferences.clearJoke();
				// Clearing the field matters because finish leads to onPause, which would
				// otherwise save the published text back as a draft.
				mContentEdit.getText().clear();
				Toast.makeText(PublishJoke.this, "发布段子成功", Toast.LENGTH_SHORT).show();
				// Only a positive id opens the detail screen; the composer finishes either way.
				if (resp.id > 0) {
					Intent target = new Intent(Joker.S_CONTEXT,
							FunnyDetailActivity.class);
					target.setAction(FunnyDetailActivity.ACTION_DISPLAY_ID);
					target.putExtra(FunnyDetailActivity.EXTRA_DISPLAY_ID,
							resp.id);
					// The flags are distinct bits, so adding them gives the same value as OR-ing
					// them.
					target.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
							+ Intent.FLAG_ACTIVITY_SINGLE_TOP
							+ Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(target);
				}
				PublishJoke.this.finish();
			} else {
				// A null response shows the failure text without server info.
				Toast.makeText(PublishJoke.this, "发布段子失败 "
						+ (resp != null ? resp.info : ""), Toast.LENGTH_SHORT)
						.show();
			}

		}

		@Override
		public void onErrorResponse(VolleyError error) {
			if (mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
			}
			Toast.makeText(PublishJoke.this, "发布段子失败", Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * Built-in avatars have no use for post pictures, so a selection is ignored.
	 */
	@Override
	public void onAvatarSelect(int whichSource, Drawable selectDrawable) {

	}

	@Override
	protected void onPause() {
		super.onPause();
		String content = mContentEdit.getText().toString();
		// Saves the draft on every pause, including the one after finish.
		Preferences.saveJoke(content);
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
		// Cancelling the progress dialog cancels the publish request.
		mApi.cancelPublish();
	}
}
