/*
 * A fragment base that places a subclass's body view after shared loading and offline views inside
 * one LinearLayout root. onCreateView is final, so subclasses supply content only through
 * getBodyView. They switch states with three toggles, each leaving at most one of the two views
 * visible.
 */
package com.ck.fun.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ralnevio.kzduanzi.R;

public abstract class BaseFragment extends Fragment {
    public static int DISPLAY_MAX_ITEM = 20;
    private View mLoadingView;
    private View mOfflineView;
    private LinearLayout mRootView;
    protected LayoutInflater mInflater;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mInflater = inflater;
        mRootView = (LinearLayout) inflater.inflate(R.layout.fragment_base_layout, null);
        mLoadingView = mRootView.findViewById(R.id.loading_view);
        mOfflineView = mRootView.findViewById(R.id.offline_view);
        View body = getBodyView(inflater);
        // The int argument of addView is a child index. MATCH_PARENT is -1, which appends the body
        // as the last child.
        mRootView.addView(body, ViewGroup.LayoutParams.MATCH_PARENT);
        return mRootView;
    }

    protected abstract View getBodyView(LayoutInflater inflater);

    /**
     * The null checks let these toggles be called before onCreateView without error.
     */
    protected void enableOfflineView() {
        if(mOfflineView!=null){
            mOfflineView.setVisibility(View.VISIBLE);
        }
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.GONE);
        }
    }

    protected void enableLoadingView() {
        if(mLoadingView!=null){
            mLoadingView.setVisibility(View.VISIBLE);
        }
        if (mOfflineView != null) {
            mOfflineView.setVisibility(View.GONE);
        }
    }

    protected void hideBackgroundViews() {
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.GONE);
        }
        if (mOfflineView != null) {
            mOfflineView.setVisibility(View.GONE);
        }
    }
}
