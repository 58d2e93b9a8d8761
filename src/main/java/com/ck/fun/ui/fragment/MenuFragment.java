/*
 * Builds the sliding menu's settings panel. It shows the signed-in user's name and avatar, the
 * Volley cache size, the app version and a mobile-network image toggle, and it routes taps to
 * feedback, profile or login, cache clearing, account clearing and update checks. Widgets are
 * bound in onCreateView and dialogs plus the handler are created in onActivityCreated, so clicks
 * rely on both having run; onResume then refreshes the user section. Update results from
 * GeneralApi are posted as messages to UIHander, which updates the UI instead of the listener
 * touching views itself.
 */
package com.ck.fun.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.DrawableWrap;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.OnImageLoadFinishedListener;
import com.android.volley.toolbox.Volley;
import com.ralnevio.kzduanzi.R;
import com.ck.fun.Joker;
import com.ck.fun.api.BaseApi;
import com.ck.fun.api.GeneralApi;
import com.ck.fun.data.UpdateInfo;
import com.ck.fun.data.UpdateResult;
import com.ck.fun.data.UserInfo;
import com.ck.fun.preferences.GlobalConfig;
import com.ck.fun.preferences.Preferences;
import com.ck.fun.ui.activity.FeedbackActivity;
import com.ck.fun.ui.activity.LoginActivity;
import com.ck.fun.ui.activity.ProfileActivity;
import com.ck.fun.ui.dialog.ClearAccountDialog;
import com.ck.fun.ui.dialog.ClearCacheDialog;
import com.ck.fun.ui.dialog.GetNewVersionDialog;
import com.ck.fun.util.FileUtil;
import com.ck.fun.util.ImageLoaderCreateor;
import com.ck.fun.util.JLog;
import com.ck.fun.util.RandomAvatarSource;
import com.ck.fun.util.Track;
import com.ck.fun.util.UIDownloadHelper;
import com.ck.fun.util.Utils;
import com.slidingmenu.lib.SlidingMenu;

import de.neofonie.mobile.app.android.widget.crouton.Crouton;
import de.neofonie.mobile.app.android.widget.crouton.Style;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("HandlerLeak")
public class MenuFragment extends Fragment implements
		View.OnClickListener, ClearCacheDialog.OnDeleteListener, CompoundButton.OnCheckedChangeListener,
		DialogInterface.OnDismissListener, SlidingMenu.OnOpenedListener {

	/**
	 * Static cache of the last UpdateInfo whose versionCode exceeded the installed one; only
	 * CheckNewVersionResponse sets it, and every instance of the fragment shares it.
	 */
	private static UpdateInfo S_UPDATEINFO;
	
	private GeneralApi mApi = new GeneralApi();
	private ClearCacheDialog mClearCacheDialog;
	private ClearAccountDialog mClearAccountDialog;
	
	private View mRootView;
	private View mClearCache;
	private View mFeedback;
	private View mCheckNewVersion;
	private View mRecommendApp;
	
	private TextView mCacheSize;
	private TextView mCurrentVer;
	private TextView mChannelText;

	private ImageView mReturn;
	private CheckBox mAllowDisplayImg;
	
	private Button quitLogin;
	
	private GetNewVersionDialog mGetNewVersionDialog;
	private ProgressDialog mCheckUpdateProgressDialog;

	/**
	 * Set in onDestroy; the handler checks it so it never builds or shows dialogs for a destroyed
	 * fragment.
	 */
	private boolean isDestroy;

	private View mMenuInfo;
	private NetworkImageView mAvatarImage;
	private TextView mNickName;
	private UserInfo mUserInfo;
	private ImageLoader mLoader = ImageLoaderCreateor.getImageLoader();
	private RandomAvatarSource mAvatarSource = new RandomAvatarSource();

	/**
	 * Non-null only while a four-second tap-counting window is open; the timer task clears it
	 * again.
	 */
	private Timer mTimer;
	private int clickCount;
	/**
	 * Static, so each onActivityCreated replaces it, and responses always post to the most
	 * recently created handler.
	 */
	private static UIHander uiHandler;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Dialogs need the host activity, which is available here but not at field initialisation.
		mClearCacheDialog = new ClearCacheDialog(getActivity());
		mClearCacheDialog.setOnDeleteListener(this);
		uiHandler = new UIHander(getActivity());
		mClearAccountDialog = new ClearAccountDialog(getActivity());
		mCheckUpdateProgressDialog = new ProgressDialog(getActivity());
		mCheckUpdateProgressDialog.setMessage(getString(R.string.check_update_info));
		// Any dismissal of the progress dialog, whether by back key or by the handler, calls
		// onDismiss, which cancels the pending update request.
		mCheckUpdateProgressDialog.setOnDismissListener(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		isDestroy = true;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Re-read on every resume so that a login, logout or profile edit made in another activity
		// shows on return.
		mUserInfo = Preferences.getUserInfo();
		if (mUserInfo != null) {
			quitLogin.setVisibility(View.VISIBLE);
			fillUserInfo(mUserInfo);
		} else {
			resetWidgets();
		}
	}

	private void resetWidgets() {
		quitLogin.setVisibility(View.GONE);
		mNickName.setText(R.string.login_register_text);
		mAvatarImage.setImageResource(R.drawable.new_default_head);
	}

	private void fillUserInfo(UserInfo info) {
		mNickName.setText(info.nickName);
		displayAvatar(info);
	}

	/**
	 * Tries sources in order: the loader's memory-cached bitmap for the avatar URL, then the local
	 * avatar file, then a network load of the URL, and finally a built-in avatar chosen by
	 * defaultAvatarIndex.
	 */
	private void displayAvatar(UserInfo info) {
		DrawableWrap wrap = mLoader.getCacheDrawableWrap(info.avatar);
		if (wrap != null && wrap.getBitmap() != null) {
			mAvatarImage.setImageBitmap(wrap.getBitmap());
		} else {
			if (!TextUtils.isEmpty(info.localAvatar)) {
				Bitmap bitmap = BitmapFactory.decodeFile(info.localAvatar);
				if (bitmap != null) {
					mAvatarImage.setImageBitmap(bitmap);
					// Returning here keeps the decoded local file from being replaced by a network
					// request for the URL.
					return ;
				}
			}
			if (!TextUtils.isEmpty(info.avatar)) {
				mAvatarImage.setImageUrl(info.avatar, mLoader, true);
			} else {
				mAvatarImage.setImageResource(mAvatarSource.getSource4Indxe(info.defaultAvatarIndex));
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The root gets the click listener too, so background taps reach onClick for the channel
		// reveal.
		mRootView = inflater.inflate(R.layout.menu_layout, null);
		mRootView.setOnClickListener(this);
		initWidgets(mRootView);
		return mRootView;
	}

	private void initWidgets(View root) {
		quitLogin = (Button)root.findViewById(R.id.button_setting);
		quitLogin.setVisibility(View.GONE);
		mReturn = (ImageView) root.findViewById(R.id.actionbar_back);
		mFeedback = root.findViewById(R.id.feedback);
		mClearCache = root.findViewById(R.id.clear_cache);
		mCheckNewVersion = root.findViewById(R.id.check_new_version);
		mRecommendApp = root.findViewById(R.id.recommend_app);
		mCacheSize = (TextView) root.findViewById(R.id.cache_size);
		mCurrentVer = (TextView) root.findViewById(R.id.current_version);
		mChannelText = (TextView) root.findViewById(R.id.show_channel);
		mAllowDisplayImg = (CheckBox) root.findViewById(R.id.enable_diplay_image_mobile_network);
		mMenuInfo = root.findViewById(R.id.menu_info);
		mAvatarImage = (NetworkImageView) root.findViewById(R.id.menu_avatar);
		mNickName = (TextView) root.findViewById(R.id.menu_nickname);
		
		// The size is computed once here and recomputed by refreshCacheSize whenever the menu
		// opens.
		File cacheDir = Volley.getCacheDir(Joker.S_CONTEXT);
		String size = getDisplaySize(cacheDir);
		String versionName = getString(R.string.current_ver, getVersionName());

		mCacheSize.setText(size);
		mCurrentVer.setText(versionName);
		// The saved state is applied before the listener is attached, so setting it does not
		// trigger a save or a Track event.
		mAllowDisplayImg.setChecked(GlobalConfig.getInstance().getDisplayImageOption());
		
		mAllowDisplayImg.setOnCheckedChangeListener(this);
		
		mClearCache.setOnClickListener(this);
		mFeedback.setOnClickListener(this);
		mCheckNewVersion.setOnClickListener(this);
		mRecommendApp.setOnClickListener(this);
		mMenuInfo.setOnClickListener(this);
		mReturn.setOnClickListener(this);
		quitLogin.setOnClickListener(this);
	}

	public void refreshCacheSize() {
		File cacheDir = Volley.getCacheDir(Joker.S_CONTEXT);
		String size = getDisplaySize(cacheDir);
		mCacheSize.setText(size);
	}

	/**
	 * When the SD card is unavailable, a message string is shown in place of a size.
	 */
	private String getDisplaySize(File file) {
		boolean available = FileUtil.sdCardAvailable();
		return available ? FileUtil.getFileSizeString(file) : getString(R.string.sdcard_unavailable);
	}

	private String getVersionName() {
		return Utils.getPackageInfo().versionName;
	}

	@Override
	public void onClick(View v) {
		// While a clear is still running, a tap on the clear-cache row skips this branch, so no
		// second clear dialog opens.
		if (v == mClearCache && !mClearCacheDialog.isClearing()) {
			mClearCacheDialog.show();
		} else {
			if(v == quitLogin){
				mClearAccountDialog.show();
			}
			if (v == mFeedback) {
				startActivity(new Intent(getActivity(), FeedbackActivity.class));
			} else if (v == mCheckNewVersion) {
				// The dialog, once built, is simply reshown. Otherwise a cached S_UPDATEINFO is
				// rechecked against the installed version, and if there is none the progress
				// dialog opens and the server is asked.
				if (mGetNewVersionDialog != null) {
					mGetNewVersionDialog.show();
				} else if (S_UPDATEINFO != null){
					checkUpdateInfo();
				} else {
					mCheckUpdateProgressDialog.show();
					mApi.getUpdateInfo(new CheckNewVersionResponse());
				}
			} else if (v == mRecommendApp) {
			} else if (v == mRootView && mChannelText.getVisibility() == View.GONE) {
				// Tapping the background repeatedly reveals the channel info
				if (clickCount >= 6) {
					// Shows the manifest meta-data channel next to Joker.getChannel(); the text
					// stays visible, and later background taps skip this branch.
					String channel = " Manifest Channel : " + getManifestChannel() + "\n\n Applicat Cannel : " + Joker.getChannel();
					mChannelText.setVisibility(View.VISIBLE);
					mChannelText.setText(channel);
				} else {
					// Example: the first tap starts a four-second timer, and six taps inside that
					// window raise the count to 6, so the seventh reveals the channel; if the
					// window ends first, the count returns to 0.
					clickCount++;
					scheduleClearCount();
				}
			} else if (v == mMenuInfo) {
				if (mUserInfo != null) {
					gotoProfile();
				} else {
					gotoUserLoginPage();
				}
			} else {
				if (isDestroy) {
					mClearAccountDialog.show();
				}
			}
		}
	}

	private void gotoProfile() {
		Intent i = new Intent(getActivity(), ProfileActivity.class);
		i.putExtra(ProfileActivity.EXTRA_USER_INFO, mUserInfo);
		startActivity(i);
	}

	private void gotoUserLoginPage() {
		Intent i = new Intent(getActivity(), LoginActivity.class);
		startActivity(i);
	}

	/**
	 * If the cached info is no longer newer than the installed build, a toast says no update is
	 * needed. Otherwise fresh info is requested without the progress dialog, and the response
	 * drives the handler.
	 */
	private void checkUpdateInfo() {
		if (!needUpdate(S_UPDATEINFO)) {
			Toast.makeText(Joker.S_CONTEXT, R.string.dont_need_update, Toast.LENGTH_SHORT).show(); 
		} else {
			mApi.getUpdateInfo(new CheckNewVersionResponse());
		}
	}
	
	/**
	 * Example: installed versionCode 12 against server 13 gives true; 13 against 13 gives false.
	 */
	private boolean needUpdate(UpdateInfo info) {
		int thisVerCode = Utils.getPackageInfo().versionCode;
		return thisVerCode < info.versionCode;
	}
	
	@Override
	public void onDeleteFinished(boolean success) {
		if (success) {
			// Only a successful clear changes the text; a failure leaves the old size showing.
			mCacheSize.setText("0KB");
		}
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Persists the choice in GlobalConfig, from which initWidgets reads it back through
		// getDisplayImageOption.
		GlobalConfig.getInstance().saveAllowDisplayImageFromMobileNetwork(isChecked);
		Track.onEvent(isChecked ? Track.TRACK_EVENT_DISABLE_DISPLAY_IMG_MOBILE_NETWORK : Track.TRACK_EVENT_ENABLE_DISPLAY_IMG_MOBILE_NETWORK);
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		mApi.cancelCheckUpdate();
	}

	@Override
	public void onOpened() {
		// Recomputes the cache size each time the menu slides open, so it reflects changes made
		// since the view was built.
		refreshCacheSize();
	}

	/**
	 * Writes a successfully loaded bitmap to the local cache under the profile avatar file name; a
	 * null result is ignored.
	 */
	private class OnSaveImageListener implements OnImageLoadFinishedListener {

		@Override
		public void onImageLoadFinished(Bitmap result) {
			if (result != null) {
				FileUtil.saveBitmap2LocalCache(result, ProfileActivity.AVATAR_IMAGE_NAME);
			}
		}

	}
	
	/**
	 * A null or unsuccessful response, or a network error, posts SHOW_ERROR. A success with no
	 * list posts a toast, a newer version caches the info and posts SHOW_DIAGOL, and the same or
	 * an older version posts a toast.
	 */
	private class CheckNewVersionResponse implements BaseApi.ResponseListener<UpdateResult> {

		@Override
		public void onResponse(UpdateResult response) {
			if (response == null) {
				uiHandler.obtainMessage(UIHander.SHOW_ERROR, Joker.S_CONTEXT.getString(R.string.get_version_failed)).sendToTarget();
			} else if (!response.isSuccess()){
				uiHandler.obtainMessage(UIHander.SHOW_ERROR, Joker.S_CONTEXT.getString(R.string.get_version_failed)).sendToTarget();
			} else if (response.list == null) {
				uiHandler.obtainMessage(UIHander.SHOW_TOAST, Joker.S_CONTEXT.getString(R.string.dont_need_update)).sendToTarget();
			} else {
				UpdateInfo info = response.list;
				JLog.d("check new version result : " + info.toString());
				if (needUpdate(info)) {
					// Cached only when newer, so later taps on the version row reuse it through
					// checkUpdateInfo.
					S_UPDATEINFO = info;
					uiHandler.obtainMessage(UIHander.SHOW_DIAGOL, info).sendToTarget();
					Track.onEvent(Track.TRACK_EVENT_CHECK_NEW_VERSION);
				} else {
					String msg = Joker.S_CONTEXT.getString(R.string.dont_need_update);
					uiHandler.obtainMessage(UIHander.SHOW_TOAST, msg).sendToTarget();
				}
			}
		}

		@Override
		public void onErrorResponse(VolleyError error) {
			uiHandler.obtainMessage(UIHander.SHOW_ERROR, Joker.S_CONTEXT.getString(R.string.get_version_failed)).sendToTarget();
		}
 
	}
	
	/**
	 * Every message first dismisses the progress dialog if it is showing, which through onDismiss
	 * also cancels the update request, and then acts on msg.what.
	 */
	private class UIHander extends Handler {

		private static final int SHOW_DIAGOL = 1;

		private static final int SHOW_TOAST = 2;
		
		private static final int SHOW_ERROR = 3;
		
		/**
		 * A weak reference lets the handler check whether the activity still exists without
		 * keeping it alive.
		 */
		private final WeakReference<Activity> ref;

		public UIHander(Activity act) {
			ref = new WeakReference<Activity>(act);
		}

		@Override
		public void handleMessage(Message msg) {
			if (mCheckUpdateProgressDialog.isShowing()) {
				mCheckUpdateProgressDialog.dismiss();
			}
			
			switch (msg.what) {
			case SHOW_DIAGOL:
				// Built once from the first newer UpdateInfo, while the activity is alive. Later
				// SHOW_DIAGOL messages reuse it and keep that first info.
				if (mGetNewVersionDialog == null && ref.get() != null && !isDestroy) {
					mGetNewVersionDialog = new GetNewVersionDialog(getActivity(), (UpdateInfo)msg.obj, new UIDownloadHelper());
				}
				if (ref.get() != null && !isDestroy) {
					// When this guard fails, the dialog is neither built nor shown.
					mGetNewVersionDialog.show();
				}
				break;
			case SHOW_TOAST:
				// The toast uses the application context, so it needs no activity check.
				Toast.makeText(Joker.S_CONTEXT, (String)msg.obj, Toast.LENGTH_SHORT).show();
				break;
			case SHOW_ERROR:
				if (ref.get() != null && !isDestroy) {
					// Crouton attaches to the live activity, hence the guard on both the reference
					// and isDestroy.
					Crouton.makeText(getActivity(), (String)msg.obj, Style.ALERT).show();
				}
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * Only the first tap of a window starts the one-shot timer; later taps inside it do not extend
	 * it. The task runs on the Timer's own thread and resets the count.
	 */
	private void scheduleClearCount() {
		if (mTimer == null) {
			mTimer = new Timer();
			mTimer.schedule(new TimerTask() {

				@Override
				public void run() {
					clickCount = 0;
					mTimer = null;
				}
			}, 4 * 1000);
		}
	}
	
	/**
	 * Reads TD_CHANNEL_ID from the application's manifest meta-data and returns null if the
	 * package lookup throws.
	 */
	private String getManifestChannel() {
		PackageManager pm = getActivity().getPackageManager();
		String string = null;
		try {
			ApplicationInfo appInfo = pm.getApplicationInfo(getActivity().getPackageName(),
			        PackageManager.GET_META_DATA);
			string = appInfo.metaData.getString("TD_CHANNEL_ID");
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return string;
	}
	
}
