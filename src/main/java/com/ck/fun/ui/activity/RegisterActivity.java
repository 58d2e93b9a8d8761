/*
 * Collects a username, password and mail address, checks each against regex patterns and sends a
 * registration request through the profile API. A click on the register button validates all three
 * fields first. Only when all pass does it disable the form, pick a random default avatar index
 * and send the request with a listener that keeps the submitted values. The isRegistering flag
 * links the action-bar back button, the hardware back key and the listener: while it is set, the
 * first is ignored and the second cancels the request instead of leaving. Success saves the user
 * info to preferences and finishes with RESULT_OK; failure re-enables the form and shows an alert.
 */
package com.ck.fun.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.ralnevio.kzduanzi.R;
import com.ck.fun.Joker;
import com.ck.fun.api.BaseApi;
import com.ck.fun.api.ProfileApi;
import com.ck.fun.consts.Const;
import com.ck.fun.data.UserInfo;
import com.ck.fun.preferences.Preferences;
import com.ck.fun.util.JLog;
import com.ck.fun.util.RandomAvatarSource;

import de.neofonie.mobile.app.android.widget.crouton.Crouton;
import de.neofonie.mobile.app.android.widget.crouton.Style;

import java.lang.ref.WeakReference;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressLint("DefaultLocale")
public class RegisterActivity extends Activity implements View.OnClickListener {

	private EditText mUserName;
	private EditText mPassword;
	private EditText mMail;
	private Button mRegister;
	private View mBack;
	
	/**
	 * Set in doRegister and cleared only by reset, so it stays true until a cancel or an error
	 * response.
	 */
	private boolean isRegistering;
	private ProfileApi mApi = new ProfileApi();
	
	/**
	 * Source of the avatar index that is both sent to the server and saved with the local user
	 * info.
	 */
	private RandomAvatarSource mRandomAvatar = new RandomAvatarSource();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register);
		initWidgets();
	}
	
	private void initWidgets() {
		mUserName = (EditText)findViewById(R.id.register_username);
		mPassword = (EditText)findViewById(R.id.register_password);
		mMail = (EditText)findViewById(R.id.register_mail);
		mRegister = (Button)findViewById(R.id.btn_register);
		mBack = findViewById(R.id.actionbar_back);
		mRegister.setOnClickListener(this);
		mBack.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		if(v == mRegister) {
			prepareRegister();
		} else if (v == mBack) {
			// A pending request makes this button do nothing; the hardware back key, handled in
			// onKeyDown, is the way to cancel.
			if(isRegistering) return;
			finish();
		}
	}
	
	/**
	 * Toggles the register button together with the username and password fields.
	 */
	private void enabledWidgets(boolean enable) {
		mRegister.setEnabled(enable);
		mUserName.setEnabled(enable);
		mPassword.setEnabled(enable);
	}
	
	/**
	 * Returns the form to its idle state after a cancel or an error so the user can edit and
	 * submit again.
	 */
	private void reset() {
		enabledWidgets(true);
		isRegistering = false;
	}
	
	/**
	 * All three checks run before any branch, so every invalid field gets its error at once
	 * instead of only the first one.
	 */
	private void prepareRegister() {
		final InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(mPassword.getWindowToken(), 0);
		final boolean unameValid = isValidUsername(mUserName.getText().toString());
		final boolean passValid = isValidPwd(mPassword.getText().toString());
		// Only this check sees the lowercased text; doRegister reads the field again and sends it
		// as typed.
		final boolean mailValid = isValidMail(mMail.getText().toString().toLowerCase());
		if(!unameValid) {
			mUserName.setError(getErrorStringSpanable(getString(R.string.username_error)));
		}
		if(!passValid) {
			mPassword.setError(getErrorStringSpanable(getString(R.string.password_error)));
		}
		if(!mailValid) {
			mMail.setError(getErrorStringSpanable(getString(R.string.mail_error)));
		}
		if(unameValid && passValid && mailValid) {
			doRegister();
		}
	}
	
	/**
	 * The flag and the disabled button are set before the request goes out, so a second click
	 * cannot start another request.
	 */
	private void doRegister() {
		isRegistering = true;
		enabledWidgets(false);
		final String uname = mUserName.getText().toString();
		final String password = mPassword.getText().toString();
		final String mail = mMail.getText().toString();
		// Only the first element of the returned pair is used; the same index goes into the
		// request and into the listener for later saving.
		final int defalutAvatarIndex = mRandomAvatar.getRandomAvatarId().first;
		mApi.register(uname,password,mail,defalutAvatarIndex,new RegisterResponseListener(uname,password,mail,defalutAvatarIndex,RegisterActivity.this));
	}
	
	private boolean isValidPwd(String password) {
		return match(Const.UserRegex.USER_PASSWORD_REGEX,password);
	}
	
	private boolean isValidUsername(String userName) {
		return match(Const.UserRegex.USER_NAME_REGEX,userName);
	}
	
	private boolean isValidMail(String mail) {
		return match(Const.UserRegex.EMAIL_REGEX,mail);
	}
	
	/**
	 * The pattern is compiled on every call, and matches() requires the whole input to fit, so
	 * valid text followed by extra characters fails.
	 */
	private Boolean match(String regex,String input) {
		final Pattern pattern = Pattern.compile(regex);
		final Matcher matcher = pattern.matcher(input);
		return matcher.matches();
	}
	
	/**
	 * A single span from 0 to the message length paints the whole setError text black.
	 */
	private SpannableStringBuilder getErrorStringSpanable(String errorString) {
		final ForegroundColorSpan fgcspan = new ForegroundColorSpan(Color.BLACK); 
		final SpannableStringBuilder  ssbuilder = new SpannableStringBuilder(errorString); 
		ssbuilder.setSpan(fgcspan, 0, errorString.length(), 0);
		return ssbuilder;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// While registering, back cancels the request, restores the form and returns true to
		// consume the key, so the activity stays open; otherwise default key handling applies.
		if(keyCode == KeyEvent.KEYCODE_BACK && isRegistering) {
			mApi.cancelRegister();
			reset();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Keeps the submitted values because the response only contributes token, uid and nickname to
	 * the UserInfo that is saved.
	 */
	private class RegisterResponseListener implements BaseApi.ResponseListener<UserInfo>{

		private final String userName;
		private final String userPass;
		private final String mail;
		/**
		 * A weak reference does not keep the activity from being collected while the request is
		 * pending; onErrorResponse checks it before touching the UI.
		 */
		private final WeakReference<RegisterActivity> ref;
		private final int defaultAvatarIndex;
		
		public RegisterResponseListener(String userName,String userPass,String mail,int defaultAvatarIndex,RegisterActivity activity) {
			super();
			this.userName = userName;
			this.userPass = userPass;
			this.mail = mail;
			this.ref = new WeakReference<RegisterActivity>(activity);
			this.defaultAvatarIndex = defaultAvatarIndex;
		}

		@Override
		public void onResponse(UserInfo response) {
			// On success a fresh UserInfo merges the locally entered values with the server-issued
			// token, uid and nickname and is marked as a local login.
			if(response.isSuccess()) {
				final UserInfo info = new UserInfo();
				info.uname = userName;
				info.password = userPass;
				info.mail = mail;
				info.loginType = UserInfo.LOGIN_TYPE_LOCAL;
				info.defaultAvatarIndex = defaultAvatarIndex;
				info.token = response.token;
				info.uid = response.uid;
				info.nickName = response.nickName;
				Preferences.saveUserInfo(info);
				JLog.d("on register resp " + info);
				Toast.makeText(Joker.S_CONTEXT, R.string.reg_succ, Toast.LENGTH_SHORT).show();
				RegisterActivity.this.setResult(RESULT_OK);
				RegisterActivity.this.finish();
			} else {
				JLog.e("on register error " + response.error);
				// A response flagged as failed goes through the same error path, with
				// response.info as its message, so both kinds of failure show the same alert.
				onErrorResponse(new VolleyError(response.info));
			}
		}

		@Override
		public void onErrorResponse(VolleyError error) {
			JLog.e("on register error " + error);
			// If the activity has already been collected nothing happens; otherwise the form is
			// re-enabled before the alert.
			if(ref.get() != null) {
				reset();
				final String errorMsg = error.getMessage();
				// A null or empty error message falls back to the generic reg_failed string.
				final String message = TextUtils.isEmpty(errorMsg)?getString(R.string.reg_failed):errorMsg;
				Crouton.makeText(ref.get(), message, Style.ALERT).show();
			}
		}
	}
}
