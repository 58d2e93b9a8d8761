/*
 * ListView with a pull-to-refresh header and a tap-to-load-more footer. onTouchEvent records where
 * a drag started while the list was at the top and shows a pull or release prompt as the finger
 * moves down. Releasing past 60dp starts a refresh that calls the listener with
 * REFRESH_TYPE_LATEST; tapping the footer calls it with REFRESH_TYPE_MORE. Each kind stays busy
 * until the owner calls onRefreshComplete with the same type. lock disables pulling but not the
 * footer.
 */
package com.ck.fun.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ralnevio.kzduanzi.R;

/**
 * 下拉刷新、底部加载更多的列表。列表只有一个 header（下拉刷新），所以条目位置要减一
 */
public class CustomAppListView extends ListView implements View.OnClickListener {

    public interface OnRefreshListener {
        /**
         * @param type 0: 下拉刷新 1: 加载更多
         */
        void onRefresh(int type);
    }

    public static final int REFRESH_TYPE_LATEST = 0;
    public static final int REFRESH_TYPE_MORE = 1;

    private final View mHeader;
    private final View mHeaderLayout;
    private final TextView mHeaderTitle;
    private final View mHeaderProgress;
    private final View mFooter;
    private final View mFooterProgress;
    private final int mRefreshDistance;
    private OnRefreshListener mListener;
    private boolean mRefreshing;
    private boolean mLoadingMore;
    private boolean mLocked;
    /**
     * -1 means no pull origin is recorded; any value of 0 or more is the Y where the list was at
     * the top.
     */
    private float mDownY = -1;
    private float mLastY;
    /**
     * Keeps the last nonzero move direction, even after the gesture ends.
     */
    private int mScrollDirection;

    public CustomAppListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = LayoutInflater.from(context);
        mHeader = inflater.inflate(R.layout.refresh_header, this, false);
        mHeaderLayout = mHeader.findViewById(R.id.header_layout);
        mHeaderTitle = (TextView) mHeader.findViewById(R.id.refresh_title);
        mHeaderProgress = mHeader.findViewById(R.id.refresh_process);
        mFooter = inflater.inflate(R.layout.list_footer_view, this, false);
        mFooterProgress = mFooter.findViewById(R.id.more_process);
        mFooter.setOnClickListener(this);
        // 60 dp in pixels, e.g. a density of 2.0 needs a 120 px downward drag to refresh.
        mRefreshDistance = (int) (60 * getResources().getDisplayMetrics().density);
        // The header is an extra non-selectable item, which is why adapter positions are offset by
        // one.
        addHeaderView(mHeader, null, false);
        addFooterView(mFooter, null, false);
        // The header row stays in the list, but its inner layout is GONE, so it takes no height
        // until pulled.
        showHeader(false);
    }

    public void SetOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    /** 锁定后不再下拉刷新，只能加载更多 */
    public void lock() {
        mLocked = true;
    }

    /**
     * @return 1: 手指向下滑（回到顶部方向） -1: 手指向上滑 0: 没有滑动
     */
    public int getScrollDirection() {
        return mScrollDirection;
    }

    /**
     * Must be called with the type that was reported; otherwise that busy flag stays set and later
     * pulls or footer taps are ignored.
     */
    public void onRefreshComplete(int type) {
        if (type == REFRESH_TYPE_LATEST) {
            mRefreshing = false;
            showHeader(false);
        } else {
            mLoadingMore = false;
            mFooterProgress.setVisibility(GONE);
        }
    }

    /** 点击底部的“加载更多” */
    @Override
    public void onClick(View v) {
        // mLoadingMore blocks repeated taps until onRefreshComplete(REFRESH_TYPE_MORE) is called.
        if (v == mFooter && !mLoadingMore && mListener != null) {
            mLoadingMore = true;
            mFooterProgress.setVisibility(VISIBLE);
            mListener.onRefresh(REFRESH_TYPE_MORE);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A touch that starts below the top records -1, so no refresh is possible until
                // the list reaches the top.
                mDownY = isAtTop() ? ev.getY() : -1;
                mLastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mLastY;
                if (dy != 0) {
                    mScrollDirection = dy > 0 ? 1 : -1;
                }
                mLastY = ev.getY();
                // If scrolling reaches the top in the middle of a gesture, the pull origin is set
                // at that point and the distance is counted from there.
                if (mDownY < 0 && isAtTop()) {
                    mDownY = ev.getY();
                }
                if (canPull() && ev.getY() - mDownY > 0) {
                    showHeader(true);
                    // Example: with a 120 px threshold, 80 px of drag shows the pull prompt and
                    // 130 px shows the release prompt.
                    mHeaderTitle.setText(ev.getY() - mDownY > mRefreshDistance ? R.string.release_to_refresh
                            : R.string.pull_to_refresh);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Uses the same distance test as the prompt; ACTION_CANCEL is handled like a
                // release.
                if (canPull() && ev.getY() - mDownY > mRefreshDistance) {
                    startRefresh();
                } else if (!mRefreshing) {
                    showHeader(false);
                }
                mDownY = -1;
                break;
            default:
                break;
        }
        // Always passed on, so normal scrolling and item clicks keep working.
        return super.onTouchEvent(ev);
    }

    private boolean canPull() {
        return !mLocked && !mRefreshing && mDownY >= 0 && isAtTop();
    }

    /** 列表在顶部：第一条（或 header）完整可见 */
    private boolean isAtTop() {
        // An empty list counts as being at the top. Otherwise the first visible position must be
        // within the header range and the first child's top must be at or below the view's top
        // edge.
        return getChildCount() == 0
                || (getFirstVisiblePosition() <= getHeaderViewsCount() && getChildAt(0).getTop() >= 0);
    }

    private void startRefresh() {
        mRefreshing = true;
        showHeader(true);
        mHeaderTitle.setText(R.string.refreshing);
        mHeaderProgress.setVisibility(VISIBLE);
        if (mListener != null) {
            mListener.onRefresh(REFRESH_TYPE_LATEST);
        }
    }

    private void showHeader(boolean show) {
        mHeaderLayout.setVisibility(show ? VISIBLE : GONE);
        if (!show) {
            mHeaderProgress.setVisibility(GONE);
        }
    }
}
