/*
 * Shows jokes full screen in a ViewPager and picks the source from the intent action. The source
 * is one serialized FunnyData, one joke fetched by id (kept in a static cache, with a
 * loading/offline view and a retry button), or a list of a FunnyType opened at a given position
 * that requests more items as the user nears the end. The display methods must build mAdapter
 * before initWidgets attaches it to the pager. Item views send a local broadcast on click, and
 * PopupWindowReceiver answers it with a copy/share popup at the touch point. It tags both buttons
 * with the item position so PopupWindowClickListener can look the item up. The selected position
 * goes back to the caller through resultIntent.
 */
package com.ck.fun.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.ralnevio.kzduanzi.R;
import com.ck.fun.Joker;
import com.ck.fun.api.BaseApi;
import com.ck.fun.api.FetchFunnyApi;
import com.ck.fun.api.SingleFunnyData;
import com.ck.fun.data.FunnyData;
import com.ck.fun.data.FunnyType;
import com.ck.fun.data.FunnyWrap;
import com.ck.fun.shared.SharedHelper;
import com.ck.fun.ui.adapter.FunnyDetailAdapterViewPager;
import com.ck.fun.ui.dialog.SharedDialog;
import com.ck.fun.ui.view.FunnyItemView;
import com.ck.fun.util.JLog;
import com.ck.fun.util.Track;

import java.util.concurrent.atomic.AtomicBoolean;

public class FunnyDetailViewPagerActivity extends FragmentActivity implements View.OnClickListener,
        View.OnTouchListener {

    /**
     * Intent extra keys and actions read by onCreate and the display methods;
     * EXTRA_DISPLAY_POSITION is also the key written into the result.
     */
    public static String EXTRA_DISPLAY_POSITION = "display_position";

    public static String EXTRA_DISPLAY_TYPE = "display_type";

    public static String EXTRA_DISPLAY_ID = "display_id";

    public static String EXTRA_FUNNY_INSTANCE = "funny_instance";

    public static String ACTION_DISPLAY_SINGLE = "com.ck.fun.ACTION_DISPLAY_SINGLE";

    public static String ACTION_DISPLAY_ID = "com.ck.fun.ACTION_DISPLAY_ID";

    /**
     * Static, so it lives across activity instances; keyed by joke id, written only after a
     * successful fetch by id and read by displayId, with no eviction in this class.
     */
    private static SparseArray<FunnyData> S_CACHE = new SparseArray<FunnyData>();

    private PopupWindow mWindow;

    private FunnyDetailAdapterViewPager mAdapter;

    private ViewPager mViewPager;

    private FunnyType mType;

    private int mDisplayPosition;

    private FetchFunnyApi mApi = new FetchFunnyApi();

    /**
     * Keeps only one load-more request in flight; onPageSelected sets it and both FetchResponse
     * callbacks clear it.
     */
    private AtomicBoolean isLoading = new AtomicBoolean();

    /**
     * Registered as the activity result in onResume; onPageSelected writes the position to report
     * into it.
     */
    private Intent resultIntent = new Intent();

    private PopupWindowReceiver mReceiver = new PopupWindowReceiver();

    private View mCopyView;

    private View mShareView;

    private PopupWindowClickListener mClickListener = new PopupWindowClickListener();

    private View mRootView;

    private SharedDialog mSharedDialog;

    private View mEmptyView;

    private View mReloadDataView;

    private SharedHelper mSharedHelper;

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        JLog.d("on create .....");
        // Inflated by hand so the root can later serve as the anchor view for showAtLocation.
        mRootView = LayoutInflater.from(this).inflate(R.layout.funny_detail_viewpager, null);
        setContentView(mRootView);
        // Each display method may call finish and leave mAdapter null; the setup below still runs,
        // so the pager can end up without an adapter.
        String action = getIntent().getAction();
        if (ACTION_DISPLAY_SINGLE.equals(action)) {
            this.displaySingle();
        } else if (ACTION_DISPLAY_ID.equals(action)) {
            this.displayId();
        } else {
            this.displayPosition();
        }
        mSharedHelper = new SharedHelper(this);
        mSharedDialog = new SharedDialog(this);
        initWidgets();
        initPopuoWindows();
        registerPopupwindowReceiver();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        JLog.d(" on new intent ...");
    }

    /**
     * Switches between the loading and offline children; any other id leaves both as they are.
     * mEmptyView is only set by initEmptyView, so this works only on the display-by-id path.
     */
    private void displayEmptyView(final int which) {
        final View loading = mEmptyView.findViewById(R.id.empty_loading);
        final View offLine = mEmptyView.findViewById(R.id.empty_offline);
        switch (which) {
        case R.id.empty_loading: {
            offLine.setVisibility(View.GONE);
            loading.setVisibility(View.VISIBLE);
        }
            break;
        case R.id.empty_offline: {
            offLine.setVisibility(View.VISIBLE);
            loading.setVisibility(View.GONE);
        }
            break;
        }
    }

    /**
     * 只显示一个段子
     */
    private void displaySingle() {
        // A missing joke ends the activity and leaves mAdapter null.
        FunnyData data = (FunnyData) this.getIntent().getSerializableExtra(EXTRA_FUNNY_INSTANCE);
        if (data == null) {
            this.finish();
        } else {
            mAdapter = new FunnyDetailAdapterViewPager(data, this);
        }
    }

    /**
     * 显示指定position的段子
     */
    private void displayPosition() {
        String displayType = this.getIntent().getStringExtra(EXTRA_DISPLAY_TYPE);
        // Defaults to 0 and is applied by initWidgets through setCurrentItem.
        mDisplayPosition = this.getIntent().getIntExtra(EXTRA_DISPLAY_POSITION, 0);
        // An empty type, or a name that is not a FunnyType constant (valueOf throws), ends the
        // activity.
        if (TextUtils.isEmpty(displayType)) {
            this.finish();
        } else {
            try {
                mType = FunnyType.valueOf(displayType);
            } catch (Exception e) {
                this.finish();
                return;
            }
            mAdapter = new FunnyDetailAdapterViewPager(mType, FunnyDetailViewPagerActivity.this);
        }
    }

    /**
     * 显示指定id的段子
     */
    private void displayId() {
        // The empty view is shown first so it covers the pager while loading; a cache hit hides it
        // at once. -1 is the sentinel for a missing id.
        initEmptyView();
        int id = this.getIntent().getIntExtra(EXTRA_DISPLAY_ID, -1);
        if (id == -1) {
            this.finish();
        } else {
            FunnyData data = S_CACHE.get(id);
            if (data != null) {
                mAdapter = new FunnyDetailAdapterViewPager(data, this);
                mEmptyView.setVisibility(View.GONE);
            } else {
                // fetch data
                fetchFunnyData(id);
            }
        }
    }

    private void initEmptyView() {
        mEmptyView = this.findViewById(R.id.empty_view);
        mEmptyView.setVisibility(View.VISIBLE);
        mReloadDataView = mEmptyView.findViewById(R.id.btn_empty_retry);
        mReloadDataView.setOnClickListener(this);
    }

    private void fetchFunnyData(int id) {
        // Shows the spinner, then requests asynchronously; FetchFunnyAndCommentListener later
        // replaces the adapter or switches to the offline view.
        displayEmptyView(R.id.empty_loading);
        mApi.getFunnyDataById(id, new FetchFunnyAndCommentListener());
    }

    private void initWidgets() {
        mViewPager = (ViewPager) this.findViewById(R.id.detail_view_pager);
        mViewPager.setPageMargin(0);
        // Keeps up to five pages on each side of the current one alive.
        mViewPager.setOffscreenPageLimit(5);
        mViewPager.setOnPageChangeListener(new SwitchListener());

        // mAdapter is still null while a fetch by id is pending; the response sets it on the
        // pager.
        if (mAdapter != null) {
            mViewPager.setAdapter(mAdapter);
        }
        mViewPager.setCurrentItem(mDisplayPosition);
        TextView title = (TextView) this.findViewById(R.id.actionbar_title);
        title.setText(R.string.detail);

        this.findViewById(R.id.actionbar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FunnyDetailViewPagerActivity.this.finish();
            }
        });
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }

    private void registerPopupwindowReceiver() {
        // Registered on the application context Joker.S_CONTEXT, so it must be unregistered in
        // onDestroy or the receiver keeps a reference to this activity.
        IntentFilter filter = new IntentFilter(FunnyItemView.ACITON_FUNNY_CLICK);
        LocalBroadcastManager.getInstance(Joker.S_CONTEXT).registerReceiver(mReceiver, filter);
    }

    private void unregisterPopupwindowReceiver() {
        LocalBroadcastManager.getInstance(Joker.S_CONTEXT).unregisterReceiver(mReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        setResult(Activity.RESULT_OK, resultIntent);
        // ready and release are paired with resume and pause, so the helper is only active while
        // the screen is in front.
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
    protected void onDestroy() {
        super.onDestroy();
        unregisterPopupwindowReceiver();
        mViewPager.removeAllViews();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mSharedHelper.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The popup is built once and reused for every item; its size comes from dimension resources.
     */
    private void initPopuoWindows() {
        View rootView = LayoutInflater.from(this).inflate(R.layout.copy_shared, null);
        mCopyView = rootView.findViewById(R.id.btn_copy);
        mShareView = rootView.findViewById(R.id.btn_share);

        mCopyView.setOnClickListener(mClickListener);
        mShareView.setOnClickListener(mClickListener);

        int width = (int) getResources().getDimension(R.dimen.popup_window_copy_width);
        int height = (int) getResources().getDimension(R.dimen.popup_window_copy_height);

        mWindow = new PopupWindow(rootView, width, height);
        mWindow.setAnimationStyle(R.style.fadeAnim);
        mWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_FROM_FOCUSABLE);
        mWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    @SuppressLint("NewApi")
    private void copyText2Clipboard(String data) {
        ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        cm.setText(data);
        Toast.makeText(FunnyDetailViewPagerActivity.this, R.string.copy_succ, Toast.LENGTH_SHORT)
                .show();
        // Closes the popup once the text is copied.
        mWindow.dismiss();
    }

    public void showPopupwindow(int[] touchPos) {
        // Dismissing first lets a second click move the popup to the new touch coordinates (x at
        // index 0, y at index 1).
        if (mWindow.isShowing()) {
            mWindow.dismiss();
        }
        mWindow.showAtLocation(mRootView, Gravity.NO_GRAVITY, touchPos[0], touchPos[1]);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Any touch reaching the activity closes an open popup before normal dispatch, so tapping
        // elsewhere hides it.
        if (mWindow != null && mWindow.isShowing()) {
            mWindow.dismiss();
        }
        return super.dispatchTouchEvent(ev);
    }

    private class SwitchListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int position) {
            // 记录当前的position
            int returnPos = (position == mAdapter.getCount() - 1) ? position : position + 1;
            // Reports the page after the selected one unless it is the last. With 20 items,
            // selecting 5 reports 6, and selecting 19 reports 19.
            resultIntent.putExtra(EXTRA_DISPLAY_POSITION, returnPos);

            // Load more only from the tenth page on and when at most four pages remain, counting
            // the current one. With 20 items, position 16 gives 17 ≥ 10 and 20 − 16 = 4, so it
            // loads; position 15 leaves 5 and does not. A single-joke adapter of one item never
            // passes the first test.
            if (!isLoading.get() && position + 1 >= 10 && mAdapter.getCount() - position <= 4) {
                isLoading.set(true);
                JLog.d(">>>funny detail request load more funny data<<<");
                // The adapter's last id is the paging cursor for the next batch.
                mApi.getMoreFunnyData(mType, mAdapter.getLastId(), new FetchResponse());
            }
        }
    }

    private class FetchResponse implements BaseApi.ResponseListener<FunnyWrap> {

        @Override
        public void onResponse(FunnyWrap response) {
            // Clearing the flag in both callbacks lets a failed request be retried on a later page
            // change.
            mAdapter.notifyDataSetChanged();
            isLoading.set(false);
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            isLoading.set(false);
        }
    }

    private class FetchFunnyAndCommentListener implements
            BaseApi.ResponseListener<SingleFunnyData> {

        @Override
        public void onResponse(SingleFunnyData response) {
            // A null response or joke is handled like a network error, so the offline view with
            // retry appears.
            if (response != null && response.joke != null) {
                FunnyData data = response.joke;
                // The comments are attached before caching, so a later cache hit also shows them.
                data.comment = response.comment;
                mAdapter = new FunnyDetailAdapterViewPager(data,
                        FunnyDetailViewPagerActivity.this);
                mViewPager.setAdapter(mAdapter);
                mEmptyView.setVisibility(View.GONE);
                S_CACHE.put(data.id, data);
            } else {
                onErrorResponse(new VolleyError());
            }
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            displayEmptyView(R.id.empty_offline);
            JLog.e("get funnydata and comment failed", error);
        }

    }

    private class PopupWindowReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (FunnyItemView.ACITON_FUNNY_CLICK.equals(action)) {
                // Ignores broadcasts with no position or a touch array too short to hold x and y.
                int funnyPos = intent.getIntExtra(FunnyItemView.EXTRA_FUNNY_POSITION, -1);
                int[] touchPos = intent
                        .getIntArrayExtra(FunnyItemView.EXTRA_TOUCH_POSITION);
                if (funnyPos == -1 || touchPos == null || touchPos.length < 2) {
                    return;
                } else if (funnyPos > mAdapter.getCount()) {
                    return;
                } else {
                    // The position travels in the button tags because the shared listener has no
                    // other way to know which item was clicked.
                    mShareView.setTag(funnyPos);
                    mCopyView.setTag(funnyPos);
                    // 显示popup window
                    showPopupwindow(touchPos);
                }
            }
        }
    }

    private class PopupWindowClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // 获取funny position
            int pos = (Integer) v.getTag();
            // pos comes from the tag the receiver set on the last popup show.
            FunnyData data = mAdapter.getItem(pos);
            if (mWindow.isShowing()) {
                mWindow.dismiss();
            }
            // Share and copy share one listener and are told apart by view identity.
            if (v == mShareView) {
                mSharedDialog.setFunnyData(data);
                mSharedDialog.show();
            } else if (v == mCopyView) {
                // 复制文本到粘贴板
                copyText2Clipboard(data.content);
            }
        }

    }

    @Override
    public void onClick(View v) {
        if (v == mReloadDataView) {
            // The retry button is only wired on the display-by-id path, so the id is read from the
            // same intent again.
            int id = this.getIntent().getIntExtra(EXTRA_DISPLAY_ID, -1);
            fetchFunnyData(id);
        }
    }
}
