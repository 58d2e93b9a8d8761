/*
 * ScrollView for the detail screen that asks its listener for the next comment page once it is
 * scrolled to the bottom. mLoading lets one request through at a time, until onRefreshComplete,
 * setAdapter or hideMoreContent resets it. Nothing is requested while the adapter is empty or
 * absent.
 */
package com.ck.fun.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ScrollView;

/**
 * 详情页的滚动容器：滚到底部且已有评论时请求更多评论，一次只请求一页
 */
public class ScrollViewProxy extends ScrollView {

    public interface OnRefreshListener {
        void onRefreshMore();
    }

    private ListAdapter mAdapter;
    private OnRefreshListener mListener;
    private boolean mLoading;

    public ScrollViewProxy(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(ListAdapter adapter) {
        mAdapter = adapter;
        mLoading = false;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    /** 换了一条笑话：之前的加载状态作废 */
    public void hideMoreContent() {
        mLoading = false;
        scrollTo(0, 0);
    }

    public void onRefreshComplete() {
        mLoading = false;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        View child = getChildAt(0);
        // t > oldt limits this to downward scrolling; the bottom is reached when the scroll offset
        // plus the visible height meets the child's bottom.
        if (child != null && t > oldt && t + getHeight() >= child.getBottom()) {
            requestMore();
        }
    }

    /** 到达底部：有评论且不在加载中时请求下一页 */
    public void requestMore() {
        // The owner must call onRefreshComplete after every page, errors included, or no further
        // pages are requested.
        if (!mLoading && mListener != null && mAdapter != null && mAdapter.getCount() > 0) {
            mLoading = true;
            mListener.onRefreshMore();
        }
    }
}
