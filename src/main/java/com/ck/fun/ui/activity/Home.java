/*
 * Hosts the main screen: a three-page ViewPager of joke lists (featured, image, text) under a tab
 * strip, plus a left sliding menu holding MenuFragment. onCreate wires the views in a fixed order:
 * the pager must exist before the tab strip binds to it, and the sliding menu before listeners are
 * attached to it. Selecting a page switches the menu's touch mode and asks that page's list
 * fragment to load. The back key uses a two-step exit driven by a Timer whose task clears
 * mExitAppTimer. SharedHelper readiness follows the resume/pause cycle, and the in-memory joke
 * cache is cleared on destroy.
 */
package com.ck.fun.ui.activity;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Toast;

import com.astuetz.PagerSlidingTabStrip;
import com.ralnevio.kzduanzi.R;
import com.ck.fun.data.UserInfo;
import com.ck.fun.preferences.Preferences;
import com.ck.fun.pull.PullJokeChecker;
import com.ck.fun.shared.SharedHelper;
import com.ck.fun.ui.fragment.AbstractFunnyListFragment;
import com.ck.fun.ui.fragment.FunnyFeaturedFragment;
import com.ck.fun.ui.fragment.FunnyImageFragment;
import com.ck.fun.ui.fragment.FunnyTextFragment;
import com.ck.fun.ui.fragment.MenuFragment;
import com.ck.fun.util.FunnyDataMemoryCache;
import com.ck.fun.util.Track;
import com.slidingmenu.lib.SlidingMenu;
import com.slidingmenu.lib.app.SlidingFragmentActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class Home extends SlidingFragmentActivity implements
		ViewPager.OnPageChangeListener, View.OnClickListener, SlidingMenu.OnClosedListener {
	/**
	 * Window in milliseconds after the first back press during which a second press finishes the
	 * activity.
	 */
	private static final int EXIT_APP_TIME = 2000;
	private SlidingMenu mSlidingMenu;

	private PagerSlidingTabStrip mTab;
	private ViewPager mViewPager;
	private FunnyPagerAdapter mFunnyAdapter;

	private View mBtnSilding;
	private View mBtnMoreGame;

	private FunnyFeaturedFragment mFeaturedFragment;
	private FunnyImageFragment mImageFragment;
	private FunnyTextFragment mTextFragment;

	private MenuFragment mMenuFragment;

	/**
	 * Non-null only inside the exit window: quit sets it and ExitTask clears it after
	 * EXIT_APP_TIME.
	 */
	private Timer mExitAppTimer;

	private SharedHelper mSharedHelper;

	private int mTouchSlop;

	// 记录用户开始滑动的x坐标
	private float mLastMotionX;

	private boolean mIsSlide;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home);
		// The behind view must be set before initMenuFragment, which places MenuFragment into its
		// R.id.sliding_menu container.
		setBehindContentView(R.layout.frame_menu);

		initWidgets();

		initMenuFragment();

		// Must run before initTab, because the tab strip binds to mViewPager.
		initViewPager();

		initSlidingMenu();

		initTab();

		mSharedHelper = new SharedHelper(this);

		// mSlidingMenu is assigned only in initSlidingMenu, so this line must stay after that
		// call.
		mSlidingMenu.setOnOpenedListener(mMenuFragment);

		NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// Opening the home screen removes any notification posted under the pull checker's
		// notification id.
		nm.cancel(PullJokeChecker.PULL_FUNNY_NOTIFICATION_ID);
		
		ViewConfiguration cfg = ViewConfiguration.get(this);
		mTouchSlop = cfg.getScaledTouchSlop();
	}

	private void initTab() {
		mTab = (PagerSlidingTabStrip) findViewById(R.id.home_tab);
		mTab.setViewPager(mViewPager);
		// The listener is given to the strip rather than the pager, and onPageSelected is called
		// through it.
		mTab.setOnPageChangeListener(this);
	}

	private void initWidgets() {
		mBtnSilding = findViewById(R.id.new_hometab_left_icon);
		mBtnSilding.setOnClickListener(this);
		mBtnMoreGame = findViewById(R.id.new_hometab_right_icon);
		mBtnMoreGame.setOnClickListener(this);
	}

	private void initMenuFragment() {
		FragmentTransaction ft = getSupportFragmentManager()
				.beginTransaction();
		mMenuFragment = new MenuFragment();
		ft.replace(R.id.sliding_menu, mMenuFragment);
		ft.commit();

	}

	private void initViewPager() {
		mViewPager = (ViewPager) findViewById(R.id.home_view_pager);

		mFunnyAdapter = new FunnyPagerAdapter(getSupportFragmentManager());

		mViewPager.setAdapter(mFunnyAdapter);
		mViewPager.setCurrentItem(0);
		mViewPager.setPageMargin(0);
		// With three pages, this limit keeps every page fragment alive, so swiping between tabs
		// never rebuilds a list.
		mViewPager.setOffscreenPageLimit(3);
		Track.onEvent(Track.TRACK_EVENT_PAGE_SELECT_MAIN_TAB);
	}

	private void initSlidingMenu() {
		mSlidingMenu = getSlidingMenu();
		// An offset of 0 lets the open menu cover the full width of the screen.
		mSlidingMenu.setBehindOffset(0);

		mSlidingMenu.setFadeEnabled(false);
		mSlidingMenu.setDrawingCacheEnabled(false);
		mSlidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		mSlidingMenu.setMode(SlidingMenu.LEFT);

		mSlidingMenu.setOnClosedListener(this);
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int pos) {
		// Only the first page lets a swipe anywhere open the menu; on later pages only an edge
		// swipe does, which leaves horizontal swipes to the ViewPager.
		switch (pos) {
		case 0:
			getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
			break;

		default:
			getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
			break;
		}
		// getItem returns the instance kept in the adapter's list, so selecting tab 1, for
		// example, starts loading on the image fragment.
		AbstractFunnyListFragment fragment = (AbstractFunnyListFragment) mFunnyAdapter
				.getItem(pos);
		fragment.beginLoadData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with release in onPause, so the helper is ready only while the activity is in the
		// foreground.
		mSharedHelper.ready();
		Track.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		mSharedHelper.release();
		Track.onPause(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * Builds all three page fragments up front in the constructor; a list index equals the page
	 * index and matches the order of titleRes.
	 */
	public class FunnyPagerAdapter extends FragmentPagerAdapter {

		private List<Fragment> list = new ArrayList<Fragment>();
		private int[] titleRes = new int[] { R.string.featured, R.string.image,
				R.string.funny };

		public FunnyPagerAdapter(FragmentManager fm) {
			super(fm);
			createFragments();
		}

		private void createFragments() {
			mFeaturedFragment = new FunnyFeaturedFragment();
			Bundle b = new Bundle();
			// Only the featured page has lazy loading switched off here; the other two get no
			// arguments and are loaded when onPageSelected calls beginLoadData.
			b.putBoolean(AbstractFunnyListFragment.EXTRA_LAZY_LOAD, false);
			mFeaturedFragment.setArguments(b);

			mImageFragment = new FunnyImageFragment();

			mTextFragment = new FunnyTextFragment();

			list.add(mFeaturedFragment);
			list.add(mImageFragment);
			list.add(mTextFragment);
		}

		@Override
		public Fragment getItem(int position) {
			return list.get(position);
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// A position outside 0 to 2 would throw ArrayIndexOutOfBoundsException; getCount keeps
			// the pager within that range.
			return getString(titleRes[position]);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops the shared in-memory joke data when the home screen is destroyed.
		FunnyDataMemoryCache.getInstance().clearAll();
	}

	@Override
	public void onClick(View v) {
		if (v == mBtnSilding) {
			mSlidingMenu.toggle();
		} else if (v == mBtnMoreGame) {
			// With no stored user info, the publish button leads to the login screen first.
			UserInfo user = Preferences.getUserInfo();
			if (user == null) {
				startActivity(new Intent(this, LoginActivity.class));
			} else {
				startActivity(new Intent(this, PublishJoke.class));
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards every result so SharedHelper can complete flows it started from this activity.
		mSharedHelper.onActivityResult(requestCode, resultCode, data);
	}
	

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back while the menu is showing falls through to the superclass; otherwise it goes to the
		// two-step exit.
		if (keyCode == KeyEvent.KEYCODE_BACK && !mSlidingMenu.isMenuShowing()) {
			quit();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public void onClosed() {
		mIsSlide = false;
	}

	/**
	 * The first press starts the timer and shows the exit hint; a press within 2000 ms finds
	 * mExitAppTimer non-null and finishes. For example, presses at 0 ms and 1500 ms exit, while
	 * presses at 0 ms and 2500 ms only start a new window.
	 */
	private void quit() {
		if (mExitAppTimer == null) {
			mExitAppTimer = new Timer();
			mExitAppTimer.schedule(new ExitTask(this), EXIT_APP_TIME);
			Toast.makeText(this, R.string.exit, Toast.LENGTH_SHORT).show();
		} else {
			finish();
		}
	}

	/**
	 * Runs on the Timer's background thread after EXIT_APP_TIME; the weak reference lets a
	 * destroyed activity be collected while the task is still pending.
	 */
	private static class ExitTask extends TimerTask {
		private final WeakReference<Home> ref;

		public ExitTask(Home home) {
			ref = new WeakReference<Home>(home);
		}

		@Override
		public void run() {
			final Home home = ref.get();
			if (home != null) {
				// Cancelling stops the timer thread, and nulling the field returns quit to its
				// first step.
				home.mExitAppTimer.cancel();
				home.mExitAppTimer = null;
			}
		}
	}
}
