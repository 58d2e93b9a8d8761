/*
 * Signs the user in, either with a username and password sent through ProfileApi or with QQ, Weibo
 * or Weixin through SnsBindHelper, and also opens registration. Local login checks both fields
 * against regexes, then disables the form and sets mIsLocalLogin while the request runs. Success
 * stores a UserInfo in Preferences and finishes; failure or the back key re-enables the form.
 * Social logins show a progress dialog that OnBindResponseListener dismisses. Activity results go
 * to the bind helper and also close this screen after a successful registration.
 */
package com.ck.fun.ui.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.ralnevio.kzduanzi.R;
import com.ck.fun.api.BaseApi;
import com.ck.fun.api.ProfileApi;
import com.ck.fun.consts.Const;
import com.ck.fun.data.UserInfo;
import com.ck.fun.preferences.Preferences;
import com.ck.fun.util.JLog;
import com.ck.fun.util.SnsBindHelper;

import de.neofonie.mobile.app.android.widget.crouton.Crouton;
import de.neofonie.mobile.app.android.widget.crouton.Style;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LoginActivity extends Activity implements View.OnClickListener {

	/**
	 * Request code for RegisterActivity; RESULT_OK under this code closes the login screen too.
	 */
	private static final int REGISTER_OK = 1001;

	private View mBtnWeibo;
	private View mBtnQQ;
	private View mBtnWeixin;

	private EditText mUserName;
	private EditText mPassword;
	private View mBack;
	private TextView mRegister;
	private Button mLogin;

	private ProfileApi mApi = new ProfileApi();

	/**
	 * True only while a local login request is pending; it blocks the top back button and turns
	 * the back key into a cancel.
	 */
	private boolean mIsLocalLogin;

	private SnsBindHelper mBindHelper;

	private ProgressDialog mLoginDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		initWidgets();

		mBindHelper = new SnsBindHelper(this);

		mLoginDialog = new ProgressDialog(this);
		mLoginDialog.setMessage("请稍后");

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Lets the bind helper release what it holds for the social logins.
		mBindHelper.onRelease();
	}

	private void initWidgets() {
		mBtnWeibo = findViewById(R.id.wb_login);
		mBtnQQ = findViewById(R.id.qq_login);
		mBtnWeixin = findViewById(R.id.weixin_login);
		mUserName = (EditText) findViewById(R.id.login_username);
		mPassword = (EditText) findViewById(R.id.login_password);
		mBack = findViewById(R.id.actionbar_back);
		mRegister = (TextView) findViewById(R.id.actionbar_register);
		mLogin = (Button) findViewById(R.id.btn_login);

		mBack.setOnClickListener(this);
		mRegister.setOnClickListener(this);
		mLogin.setOnClickListener(this);
		mBtnWeixin.setOnClickListener(this);
		mBtnQQ.setOnClickListener(this);
		mBtnWeibo.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		if (v == mBtnQQ) {
			// The dialog stays up until OnBindResponseListener receives a response.
			mLoginDialog.show();
			mBindHelper.loginQQAndGetUserInfo(new OnBindResponseListener());
		} else if (v == mBtnWeibo) {
			mLoginDialog.show();
			mBindHelper
					.loginWeiboAndGetUserInfo(new OnBindResponseListener());
		} else if (v == mBtnWeixin) {
			mLoginDialog.show();
			mBindHelper
					.loginWeixinAndGetUserInfo(new OnBindResponseListener());
		} else if (v == mLogin) {
			prepareLogin();
		} else if (v == mRegister) {
			gotoRegisterPage();
		} else if (v == mBack) {
			// Ignored during a local login, where the back key cancels the request instead.
			if (!mIsLocalLogin)
				finish();
		}
	}

	private void gotoRegisterPage() {
		Intent intent = new Intent(this, RegisterActivity.class);
		startActivityForResult(intent, REGISTER_OK);
	}

	private void prepareLogin() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(mPassword.getWindowToken(), 0);

		// Both fields are checked before either error is set, so every invalid field is flagged in
		// one pass; the non-short-circuit & only combines values already computed.
		boolean u = isValidUsername(mUserName.getText().toString());
		boolean pwd = isValidPwd(mPassword.getText().toString());
		if (!u) {
			mUserName.setError(getErrorStringSpanable(getString(R.string.username_error)));
		}
		if (!pwd) {
			mPassword.setError(getErrorStringSpanable(getString(R.string.password_error)));
		}

		if (u & pwd) {
			doLogin();
		}
	}

	/**
	 * Colors the whole message black: a 10-character message, for example, gets one span from 0 to
	 * 10.
	 */
	private SpannableStringBuilder getErrorStringSpanable(String errorString) {
		ForegroundColorSpan fgcspan = new ForegroundColorSpan(Color.BLACK);
		SpannableStringBuilder ssbuilder = new SpannableStringBuilder(
				errorString);
		ssbuilder.setSpan(fgcspan, 0, errorString.length(), 0);
		return ssbuilder;
	}

	private void doLogin() {
		// Set before the request goes out, so the back key switches to cancel mode at once.
		mIsLocalLogin = true;
		enabledWidgets(false);
		String uname = mUserName.getText().toString();
		String pwd = mPassword.getText().toString();

		// The credentials travel with the listener so it can store them on success.
		mApi.login(uname, pwd, new LoginResultListener(uname, pwd));
	}

	private void enabledWidgets(boolean enable) {
		mLogin.setEnabled(enable);
		mUserName.setEnabled(enable);
		mPassword.setEnabled(enable);
		mBtnQQ.setEnabled(enable);
		mBtnWeibo.setEnabled(enable);
		mBtnWeixin.setEnabled(enable);
	}

	/**
	 * Keeps the submitted username and password, which saveResponse stores alongside the fields
	 * copied from the server's reply.
	 */
	private class LoginResultListener implements
			BaseApi.ResponseListener<UserInfo> {

		private final String uname;
		private final String password;

		public LoginResultListener(String uname, String password) {
			this.uname = uname;
			this.password = password;
		}

		@Override
		public void onResponse(UserInfo resp) {
			// A reply that arrives but reports failure goes into onErrorResponse with its info
			// text, so both failure paths reset the form the same way.
			if (resp.isSuccess()) {
				saveResponse(resp);
				JLog.d("on login resp " + resp);
				finish();
			} else {
				JLog.e("login local falied " + resp.error);
				onErrorResponse(new VolleyError(resp.info));
			}
		}

		private void saveResponse(UserInfo resp) {
			UserInfo info = new UserInfo();
			info.uname = uname;
			info.password = password;
			info.avatar = resp.avatar;
			info.defaultAvatarIndex = resp.defaultAvatarIndex;
			info.commentCount = resp.commentCount;
			// Marks the account as local to tell it apart from the social login types.
			info.loginType = UserInfo.LOGIN_TYPE_LOCAL;
			info.nickName = resp.nickName;
			info.token = resp.token;
			info.uid = resp.uid;
			Preferences.saveUserInfo(info);
		}

		@Override
		public void onErrorResponse(VolleyError error) {
			reset();
			JLog.e("login local falied", error);
			String errorMsg = error.getMessage();
			// Falls back to the login_failed string when the message is null or empty.
			errorMsg = TextUtils.isEmpty(errorMsg) ? getString(R.string.login_failed)
					: errorMsg;
			Crouton.makeText(LoginActivity.this, errorMsg, Style.ALERT).show();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result reaches the bind helper first so any social flow it started can complete.
		mBindHelper.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK && requestCode == REGISTER_OK) {
			finish();
		}
	}

	private boolean isValidPwd(String value) {
		return match(Const.UserRegex.USER_PASSWORD_REGEX, value);
	}

	private boolean isValidUsername(String value) {
		return match(Const.UserRegex.USER_NAME_REGEX, value);
	}

	/**
	 * Compiles the pattern on each call; matches() requires the whole input to fit, so a partial
	 * match fails.
	 */
	private Boolean match(String regex, String input) {
		Pattern pattern = Pattern.compile(regex);
		Matcher matcher = pattern.matcher(input);
		return matcher.matches();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// During a local login, back cancels the request and restores the form instead of leaving
		// the screen.
		if (keyCode == KeyEvent.KEYCODE_BACK && mIsLocalLogin) {
			mApi.cancelLogin();
			reset();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	private void reset() {
		enabledWidgets(true);
		mIsLocalLogin = false;
	}

	private class OnBindResponseListener implements SnsBindHelper.OnSnsResponseListener {

		@Override
		public void onResponse(UserInfo info) {
			if (mLoginDialog.isShowing()) {
				mLoginDialog.dismiss();
			}
			Log.i("huidiaoweixin","info" +  info);
			JLog.d("on login renn result = " + info);
			// A null info closes the dialog but leaves the screen open; otherwise the activity
			// finishes and the user is saved.
			if (info != null) {
				finish();
				Preferences.saveUserInfo(info);
			}
		}
	}
}
