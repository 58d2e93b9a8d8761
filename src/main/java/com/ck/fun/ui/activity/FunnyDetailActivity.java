/*
 * Shows jokes full screen in a swipeable ViewFlow and picks its data source from the launching
 * intent's action. The source is a FunnyData passed in the intent, an id looked up in a static
 * cache or fetched from the server, or a FunnyType list opened at a given position and paged
 * further as the user nears its end. SwitchListener records the position to return to in
 * resultIntent, which onResume hands to setResult. A local broadcast from item views carries an
 * item position and touch coordinates; it opens a copy/share PopupWindow whose buttons are tagged
 * with that position, and any touch on the screen dismisses it.
 */
package com.ck.fun.ui.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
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
import com.ck.fun.ui.adapter.FunnyDetailAdapter;
import com.ck.fun.ui.dialog.SharedDialog;
import com.ck.fun.ui.view.FunnyItemView;
import com.ck.fun.util.JLog;
import com.ck.fun.util.Track;

import java.util.concurrent.atomic.AtomicBoolean;

import org.taptwo.android.widget.ViewFlow;

public class FunnyDetailActivity extends FragmentActivity {

    public static String EXTRA_DISPLAY_POSITION = "display_position";
    public static String EXTRA_DISPLAY_TYPE = "display_type";
    public static String EXTRA_DISPLAY_ID = "display_id";
    public static String EXTRA_FUNNY_INSTANCE = "funny_instance";

    public static String ACTION_DISPLAY_SINGLE = "com.ck.fun.ACTION_DISPLAY_SINGLE";
    public static String ACTION_DISPLAY_ID = "com.ck.fun.ACTION_DISPLAY_ID";

    /**
     * Static cache keyed by joke id, shared by every instance for the life of the process; only
     * FetchFunnyAndCommentListener adds to it, and displayId checks it before going to the
     * network.
     */
    private static SparseArray<FunnyData> S_CACHE = new SparseArray<FunnyData>();

    private ViewFlow mFlow;
    private FetchFunnyApi mApi = new FetchFunnyApi();
    private FunnyDetailAdapter mAdapter;

    /**
     * Starting page in position mode; it stays 0 in the other two modes.
     */
    private int mDisplayPosition;
    private FunnyType mType;
    /**
     * Guards load-more so that swiping while a request is pending does not start another one; both
     * FetchResponse callbacks reset it.
     */
    private AtomicBoolean isLoading = new AtomicBoolean();

    /**
     * The same Intent is passed to setResult in onResume and is updated in place by SwitchListener
     * as pages change.
     */
    private Intent resultIntent = new Intent();

    private PopupWindow mWindow;
    private View mCopyView;
    private View mShareView;
    private PopupWindowReceiver mReceiver = new PopupWindowReceiver();
    private PopupWindowClickListener mClickListener = new PopupWindowClickListener();

    private SharedHelper mSharedHelper;
    private SharedDialog mSharedDialog;

    private View mRootView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mRootView = LayoutInflater.from(this).inflate(R.layout.funny_detail, null);
        setContentView(mRootView);

        // Each display method either builds mAdapter, starts a fetch that builds it later, or
        // calls finish; onCreate carries on with the setup below in every case, which is why
        // initWidgets checks mAdapter for null.
        String action = getIntent().getAction();
        if (ACTION_DISPLAY_SINGLE.equals(action)) {
            displaySingle();
        } else if (ACTION_DISPLAY_ID.equals(action)){
            displayId();
        } else {
            displayPosition();
        }

        mSharedHelper = new SharedHelper(this);
        mSharedDialog = new SharedDialog(this);

        initWidgets();
        initPopuoWindows();
        registerPopupwindowReceiver();
    }

    private void displaySingle() {
        FunnyData data = (FunnyData) getIntent().getSerializableExtra(
                EXTRA_FUNNY_INSTANCE);
        if (data == null) {
            finish();
            return;
        }
        // In single mode the adapter holds just this one item.
        mAdapter = new FunnyDetailAdapter(data, this);
    }

    private void displayPosition() {
        String displayType = getIntent().getStringExtra(EXTRA_DISPLAY_TYPE);
        mDisplayPosition = getIntent().getIntExtra(EXTRA_DISPLAY_POSITION,
                0);
        if (TextUtils.isEmpty(displayType)) {
            finish();
            return;
        }
        try {
            // valueOf throws on any name that is not a FunnyType constant, and that case closes
            // the screen just like a missing type.
            mType = FunnyType.valueOf(displayType);
        } catch (Exception e) {
            finish();
            return;
        }
        mAdapter = new FunnyDetailAdapter(mType, this);
    }

    private void displayId() {
        // -1 marks a missing id extra.
        int id = getIntent().getIntExtra(EXTRA_DISPLAY_ID, -1);
        if (id == -1) {
            finish();
            return;
        }
        FunnyData data = S_CACHE.get(id);
        if (data != null) {
            mAdapter = new FunnyDetailAdapter(data, this);
        } else {
            // Until the fetch returns, the ViewFlow has no adapter; FetchFunnyAndCommentListener
            // sets one.
            fetchFunnyData(id);
        }
    }

    private void fetchFunnyData(int id) {
        mApi.getFunnyDataById(id, new FetchFunnyAndCommentListener());
    }

    private void initWidgets() {
        mFlow = (ViewFlow) findViewById(R.id.viewflow);
        mFlow.setOnViewSwitchListener(new SwitchListener());
        if (mAdapter != null) {
            mFlow.setAdapter(mAdapter, mDisplayPosition);
        }

        ((TextView)findViewById(R.id.actionbar_title)).setText(R.string.detail);

        findViewById(R.id.actionbar_back).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private class SwitchListener implements ViewFlow.ViewSwitchListener {

        @Override
        public void onSwitched(View view, int position) {
            int returnPos;
            // The reported position is the next page unless this is the last one: with 20 items,
            // page 5 reports 6 and page 19 reports 19.
            if (position == mAdapter.getCount() - 1) {
                returnPos = position;
            } else {
                returnPos = position + 1;
            }
            resultIntent.putExtra(
                    EXTRA_DISPLAY_POSITION,
                    returnPos);

            if (isLoading.get()){
                return;
            }
            // Load more only when close to the end of the list
            if (position + 1 < 10 || mAdapter.getCount() - position > 4) {
                return;
            }
            isLoading.set(true);
            JLog.d(">>>funny detail request load more funny data<<<");
            // Paging continues from the adapter's last id within mType, which is set only in
            // position mode.
            mApi.getMoreFunnyData(mType, mAdapter.getLastId(), new FetchResponse());
        }
    }

    private class FetchResponse implements BaseApi.ResponseListener<FunnyWrap> {

        @Override
        public void onResponse(FunnyWrap response) {
            // The response object is not read here; only the adapter is refreshed.
            mAdapter.notifyDataSetChanged();
            isLoading.set(false);
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            isLoading.set(false);
        }

    }

    private class FetchFunnyAndCommentListener implements BaseApi.ResponseListener<SingleFunnyData> {

        @Override
        public void onResponse(SingleFunnyData response) {
            // The comment list arrives beside the joke and is copied onto it before caching, so a
            // later cache hit shows the comments too.
            if (response != null && response.joke != null) {
                FunnyData data = response.joke;
                data.comment = response.comment;
                mAdapter = new FunnyDetailAdapter(data, FunnyDetailActivity.this);
                mFlow.setAdapter(mAdapter);
                S_CACHE.put(data.id, data);
            } else {
                // A null response or a missing joke is handled as an error, which is only logged,
                // and the screen stays empty.
                onErrorResponse(new VolleyError());
            }

        }

        @Override
        public void onErrorResponse(VolleyError error) {
            JLog.e("get funnydata and comment failed", error);
        }
    }

    private void registerPopupwindowReceiver() {
        IntentFilter filter = new IntentFilter(FunnyItemView.ACITON_FUNNY_CLICK);
        // Registration and unregistration both go through the same application context, so they
        // reach the same LocalBroadcastManager instance.
        LocalBroadcastManager.getInstance(Joker.S_CONTEXT).registerReceiver(mReceiver, filter);
    }

    private void unregisterPopupwindowReceiver() {
        LocalBroadcastManager.getInstance(Joker.S_CONTEXT).unregisterReceiver(mReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        setResult(RESULT_OK, resultIntent);
        // mSharedHelper is readied on every resume and released on every pause, and
        // onActivityResult forwards results to it.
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
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mSharedHelper.onActivityResult(requestCode, resultCode, data);
    }

    private void initPopuoWindows() {
        View root = LayoutInflater.from(this).inflate(R.layout.copy_shared, null);
        mCopyView = root.findViewById(R.id.btn_copy);
        mShareView = root.findViewById(R.id.btn_share);
        mCopyView.setOnClickListener(mClickListener);
        mShareView.setOnClickListener(mClickListener);
        int width = (int) getResources().getDimension(
                R.dimen.popup_window_copy_width);
        int height = (int) getResources().getDimension(
                R.dimen.popup_window_copy_height);
        // The size comes from dimension resources; the window is created once and reused for every
        // item.
        mWindow = new PopupWindow(root, width, height);
        mWindow.setAnimationStyle(R.style.fadeAnim);
        mWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_FROM_FOCUSABLE);
        mWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    private class PopupWindowClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // The tag is the item position that PopupWindowReceiver set just before the window was
            // shown.
            int pos = (Integer)v.getTag();
            FunnyData data = mAdapter.getItem(pos);
            if (mWindow.isShowing()){
                mWindow.dismiss();
            }
            if (v == mShareView) {
                mSharedDialog.setFunnyData(data);
                mSharedDialog.show();
            } else if (v == mCopyView) {
                copyText2Clipboard(data.content);
            }
        }
    }

    @SuppressLint("NewApi")
    private void copyText2Clipboard(String data) {
        // Copies the text to the system clipboard, then confirms with a toast and closes the
        // popup.
        ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        cm.setText(data);
        Toast.makeText(this, R.string.copy_succ, Toast.LENGTH_SHORT).show();
        mWindow.dismiss();
    }

    private class PopupWindowReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (FunnyItemView.ACITON_FUNNY_CLICK.equals(intent.getAction())) {
                // A missing position, a missing coordinate array or one shorter than two, or a
                // position beyond the adapter count makes the broadcast be ignored.
                int funnyPos = intent.getIntExtra(FunnyItemView.EXTRA_FUNNY_POSITION, -1);
                int[] touchPos = intent
                        .getIntArrayExtra(FunnyItemView.EXTRA_TOUCH_POSITION);
                if (funnyPos == -1 || touchPos == null || touchPos.length < 2
                        || funnyPos > mAdapter.getCount()) {
                    return;
                }
                // Both buttons carry the item position so that PopupWindowClickListener can look
                // up the item on click.
                mShareView.setTag(funnyPos);
                mCopyView.setTag(funnyPos);
                showPopupwindow(touchPos);
            }
        }
    }

    public void showPopupwindow(int[] touchPos) {
        // Dismissing first lets a new broadcast move the window to the new touch point.
        if (mWindow.isShowing()) {
            mWindow.dismiss();
        }
        // The window is placed at the touch coordinates with no gravity; mRootView only supplies
        // the window it attaches to.
        mWindow.showAtLocation(mRootView, Gravity.NO_GRAVITY, touchPos[0],
                touchPos[1]);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Any touch anywhere on the screen closes an open popup before the event is dispatched as
        // usual.
        if (mWindow != null && mWindow.isShowing()) {
            mWindow.dismiss();
        }
        return super.dispatchTouchEvent(ev);
    }
}
