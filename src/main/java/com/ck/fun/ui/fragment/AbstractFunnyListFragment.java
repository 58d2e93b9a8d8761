/*
 * A pull-to-refresh list fragment base that shows cached items first, then replaces them with
 * network data, and appends older pages on request. Loading starts in onViewCreated when lazy
 * loading is off, and on the first beginLoadData call otherwise. The cache callback posts to a
 * Handler, which builds the adapter and then asks for the network load. Network and load-more
 * replies return through two LoadDataFromNetCallback instances that also post to that Handler, so
 * adapter changes happen on the main thread. Subclasses supply the data sources, item type and
 * click action, and a quick-return view jumps back to the top.
 */
package com.ck.fun.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.android.volley.VolleyError;
import com.ralnevio.kzduanzi.R;
import com.ck.fun.Joker;
import com.ck.fun.api.BaseApi;
import com.ck.fun.data.FunnyData;
import com.ck.fun.data.FunnyType;
import com.ck.fun.data.FunnyWrap;
import com.ck.fun.ui.activity.FunnyDetailActivity;
import com.ck.fun.ui.adapter.FunnyListAdapter;
import com.ck.fun.ui.view.CustomAppListView;
import com.ck.fun.util.JLog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class AbstractFunnyListFragment extends Fragment implements CustomAppListView.OnRefreshListener,
        AdapterView.OnItemClickListener, View.OnClickListener, AbsListView.OnScrollListener, FunnyListAdapter.OnLoadMoreListener {

    /**
     * Message codes handled by UIHandlerCallback. A cache-done message always chains into a
     * network request, so a fresh load follows every cache read.
     */
    private static final int MSG_LOAD_DATA_FROM_CACHE_DONE = 1;
    private static final int MSG_LOAD_DATA_FROM_NET_DONE = 2;
    private static final int MSG_REQUEST_LOAD_NET_DATA = 3;
    private static final int MSG_LOAD_MORE_DATA = 4;

    /**
     * Argument key for lazy loading. When the key is absent or true, nothing loads until
     * beginLoadData is called.
     */
    public static final String EXTRA_LAZY_LOAD = "lazy_load";

    protected CustomAppListView mListView;
    private View mEmptyView;
    private Handler mUIHandler;
    private View mBtnRetryLoadData;
    private FunnyListAdapter mAdapter;
    private LoadDataFromNetCallback mFetchLatestListener;
    private LoadDataFromNetCallback mFetchMoreListener;
    private View mQuickReturnView;
    private boolean mCanVisible;
    private Animation mRightIn;
    private Animation mRightOut;
    /**
     * Makes the cache load start at most once. beginLoadData checks it, and both entry points set
     * it.
     */
    private AtomicBoolean mIsCallLoadData = new AtomicBoolean(false);
    private AtomicBoolean mLazyLoad = new AtomicBoolean(true);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mLazyLoad.set(getArguments().getBoolean(EXTRA_LAZY_LOAD, true));
        }
        // The Handler is created in onCreate, which runs on the main thread, so handleMessage and
        // every view update it triggers run there too.
        mUIHandler = new Handler(new UIHandlerCallback());
        // The two listeners differ only in their type field, which picks the message posted on
        // success. The load-more one is also handed to subclasses through getFetchMoreListener.
        mFetchMoreListener = new LoadDataFromNetCallback(LoadDataFromNetCallback.RESPONSE_TYPE_MORE);
        mFetchLatestListener = new LoadDataFromNetCallback(LoadDataFromNetCallback.RESPONSE_TYPE_LATEST);
        mRightIn = AnimationUtils.loadAnimation(Joker.S_CONTEXT,R.anim.right_in);
        mRightOut = AnimationUtils.loadAnimation(Joker.S_CONTEXT,R.anim.right_out);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.refresh_list_view, null);
        mListView = (CustomAppListView) root.findViewById(R.id.funny_list_view);
        mQuickReturnView = root.findViewById(R.id.funny_list_footer);
        mEmptyView = root.findViewById(android.R.id.empty);
        // The retry button sits inside the empty view, which the list shows only while its adapter
        // is empty.
        mBtnRetryLoadData = mEmptyView.findViewById(R.id.btn_empty_retry);
        mListView.setEmptyView(mEmptyView);
        mListView.setOnItemClickListener(this);
        mBtnRetryLoadData.setOnClickListener(this);
        mListView.SetOnRefreshListener(this);
        mQuickReturnView.setOnClickListener(this);
        mListView.setOnScrollListener(this);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Eager path: the flag is set here so a later beginLoadData call does nothing.
        if (!mLazyLoad.get()) {
            mIsCallLoadData.set(true);
            loadDataFromCache(new LoadDataFromCacheCallback());
        }
    }

    public void beginLoadData() {
        // Does nothing when lazy loading is off or a load has already started.
        if (!mIsCallLoadData.get() && mLazyLoad.get()) {
            mIsCallLoadData.set(true);
            loadDataFromCache(new LoadDataFromCacheCallback());
        }

    }

    @Override
    public void onClick(View v) {
        // Jumps to the first row and hides the button right away, with no animation.
        if (v == mQuickReturnView) {
            mListView.setSelection(0);
            mQuickReturnView.setVisibility(View.GONE);
        } else if (v == mBtnRetryLoadData) {
            displayEmptyView(R.id.empty_loading);
            mUIHandler.sendEmptyMessage(MSG_REQUEST_LOAD_NET_DATA);
        }
    }

    /**
     * A null wrap or null list still produces an empty adapter, so later resetDisplay and loadMore
     * calls have one to use. Each cache completion replaces any previous adapter.
     */
    private void fillData(FunnyWrap wrap) {
        List<FunnyData> datas = new ArrayList<>();
        if (wrap != null && wrap.list != null) {
            datas = wrap.list;
        }

        mAdapter = new FunnyListAdapter(datas, getActivity(), getFunnyType());
        mAdapter.setOnLoadMoreListener(this);
        mListView.setAdapter(mAdapter);
    }

    /**
     * The offline view appears only when the adapter and the reply are both empty. For example,
     * with 20 items shown and an empty reply, nothing changes; with 0 items and a null reply, the
     * offline view appears.
     */
    private void resetDisplay(FunnyWrap data) {
        boolean isEmptyData = data == null || data.list == null || data.list.size() == 0;
        if (mAdapter.getCount() == 0 && isEmptyData) {
            displayEmptyView(R.id.empty_offline);
        } else if (!isEmptyData) {
            mAdapter.resetDatas(data.list);
        }
    }

    /**
     * Any id other than these two leaves both views as they are.
     */
    private void displayEmptyView(int which) {
        View loading = mEmptyView.findViewById(R.id.empty_loading);
        View offLine = mEmptyView.findViewById(R.id.empty_offline);
        switch (which) {
            case R.id.empty_loading:
                offLine.setVisibility(View.GONE);
                loading.setVisibility(View.VISIBLE);
                break;
            case R.id.empty_offline:
                offLine.setVisibility(View.VISIBLE);
                loading.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * An empty or null page appends nothing, but the MSG_LOAD_MORE_DATA handler still re-enables
     * load-more afterwards.
     */
    private void appendFunnData(FunnyWrap data) {
        if (data != null && data.list != null && data.list.size() != 0) {
            mAdapter.appednDatas(data.list);
        }
    }

    /**
     * Type 1 triggers a load of more items, and type 0 requests the latest items through the
     * handler. Any other value is ignored.
     */
    @Override
    public void onRefresh(int type) {
        if (type == 1) {
            loadMoreFunnyData();
        } else if (type == 0) {
            mUIHandler.sendEmptyMessage(MSG_REQUEST_LOAD_NET_DATA);
        }
    }

    @Override
    public void onLoadMoreRequest() {
        loadMoreFunnyData();
    }

    /**
     * Load-more stays switched off until the MSG_LOAD_MORE_DATA message or the error callback
     * turns it back on. mAdapter.getLastId() is passed straight to the subclass's loadMoreData.
     */
    private void loadMoreFunnyData() {
        mAdapter.enableLoadMore(false);
        loadMoreData(mAdapter.getLastId(), mFetchMoreListener);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        // For example, a tap on list row 3 maps to adapter item 2.
        onListItemViewClick(pos - 1, mAdapter.getItem(pos - 1));   /* for header view */
    }

    protected LoadDataFromNetCallback getFetchMoreListener() {
        return mFetchMoreListener;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // If the detail screen returns a position within the list adapter's count, the list
        // scrolls there. A missing position or one out of range just refreshes the rows.
        if (resultCode == Activity.RESULT_OK) {
            int pos = data.getIntExtra(FunnyDetailActivity.EXTRA_DISPLAY_POSITION, -1);
            if (pos != -1 && pos < mListView.getAdapter().getCount()) {
                mListView.setSelection(pos);
            } else {
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Shows the quick-return view while scrolling with direction 1, when the list is past its
        // first screen (mCanVisible) and the view is hidden. Scrolling with direction -1 hides it
        // if shown. The animation starts before the visibility flip.
        if (scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE && mCanVisible && mListView.getScrollDirection() == 1
                && mQuickReturnView.getVisibility() == View.GONE) {

            mQuickReturnView.startAnimation(mRightIn);
            mQuickReturnView.setVisibility(View.VISIBLE);
        } else if (scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE && mListView.getScrollDirection() == -1 && mQuickReturnView.getVisibility() == View.VISIBLE) {
            mQuickReturnView.startAnimation(mRightOut);
            mQuickReturnView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // For example, with firstVisibleItem 12 and visibleItemCount 8, mCanVisible becomes true.
        // Reaching row 0 always hides the view.
        mCanVisible = firstVisibleItem > visibleItemCount;
        if (firstVisibleItem==0&&mQuickReturnView.getVisibility() == View.VISIBLE) {
            mQuickReturnView.startAnimation(mRightOut);
            mQuickReturnView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Each hook receives the listener the base chose, and the implementation must deliver its
     * results to that listener.
     */
    protected abstract void loadDataFromCache(BaseApi.ResponseListener<FunnyWrap> listener);

    protected abstract void loadDataFromNet(BaseApi.ResponseListener<FunnyWrap> listener);

    protected abstract void loadMoreData(int lastId, BaseApi.ResponseListener<FunnyWrap> listener);

    protected abstract void onListItemViewClick(int pos, FunnyData data);

    protected abstract FunnyType getFunnyType();

    /**
     * Returning false lets the Handler's own handleMessage run as well; this plain Handler leaves
     * it empty.
     */
    private class UIHandlerCallback implements Handler.Callback {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_LOAD_DATA_FROM_CACHE_DONE:
                    fillData((FunnyWrap) msg.obj);
                    mUIHandler.sendEmptyMessage(MSG_REQUEST_LOAD_NET_DATA);
                    break;
                case MSG_LOAD_DATA_FROM_NET_DONE:
                    resetDisplay((FunnyWrap) msg.obj);
                    // The arguments to onRefreshComplete match the onRefresh types: 0 for latest,
                    // 1 for more.
                    mListView.onRefreshComplete(0);
                    break;
                case MSG_REQUEST_LOAD_NET_DATA:
                    loadDataFromNet(mFetchLatestListener);
                    break;
                case MSG_LOAD_MORE_DATA:
                    appendFunnData((FunnyWrap) msg.obj);
                    mAdapter.enableLoadMore(true);
                    mListView.onRefreshComplete(1);
                    break;
            }
            return false;
        }
    }

    private class LoadDataFromNetCallback implements BaseApi.ResponseListener<FunnyWrap> {
        @Override
        public void onErrorResponse(VolleyError error) {
            // Both failure types set the offline view, but it is only visible when the list has no
            // items. After a load-more failure, load-more is re-enabled so the user can try again.
            displayEmptyView(R.id.empty_offline);
            if (type == RESPONSE_TYPE_LATEST) {
                mListView.onRefreshComplete(0);
            } else {
                JLog.e("load more error");
                mAdapter.enableLoadMore(true);
                mListView.onRefreshComplete(1);
            }
        }

        public static final int RESPONSE_TYPE_LATEST = 1;
        public static final int RESPONSE_TYPE_MORE = 2;
        private final int type;

        public LoadDataFromNetCallback(int type) {
            this.type = type;
        }

        @Override
        public void onResponse(FunnyWrap response) {
            int what;
            if (type == RESPONSE_TYPE_LATEST) {
                what = MSG_LOAD_DATA_FROM_NET_DONE;
            } else {
                what = MSG_LOAD_MORE_DATA;
            }
            JLog.d("on load  response " + (response == null ? null : response.lasttime));
            // The reply travels as the message obj. A null reply reaches resetDisplay or
            // appendFunnData, which both treat it as empty.
            mUIHandler.obtainMessage(what, response).sendToTarget();
        }

    }

    private class LoadDataFromCacheCallback extends BaseApi.SimpleResponseListener<FunnyWrap> {
        @Override
        public void onResponse(FunnyWrap response) {
            // mUIHandler is set in onCreate, so this check only matters for replies that arrive
            // before it.
            if (mUIHandler != null) {
                Message msg = mUIHandler.obtainMessage(MSG_LOAD_DATA_FROM_CACHE_DONE, response);
                msg.sendToTarget();
            }
        }
    }
}
