/*
 * Stand-in for the ViewFlow widget (not served): shows one adapter view at a time, a swipe to the
 * left or right moves to the next or previous one, and every switch is reported.
 */
package org.taptwo.android.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Adapter;
import android.widget.FrameLayout;

/**
 * Shows one adapter view at a time, passing the current one back as the view to reuse, and steps
 * to the neighbour when a horizontal swipe passes the touch slop.
 */
public class ViewFlow extends FrameLayout {
    public interface ViewSwitchListener {
        void onSwitched(View view, int position);
    }

    private Adapter mAdapter;
    private int mPosition;
    private View mCurrent;
    private ViewSwitchListener mListener;
    private final int mTouchSlop;
    private float mDownX;
    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            show(Math.min(mPosition, Math.max(0, mAdapter.getCount() - 1)), false);
        }
    };

    public ViewFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnViewSwitchListener(ViewSwitchListener listener) {
        mListener = listener;
    }

    public void setAdapter(Adapter adapter) {
        setAdapter(adapter, 0);
    }

    public void setAdapter(Adapter adapter, int initialPosition) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        mAdapter.registerDataSetObserver(mObserver);
        mCurrent = null;
        show(initialPosition, true);
    }

    private void show(int position, boolean notify) {
        if (mAdapter == null || position < 0 || position >= mAdapter.getCount()) {
            return;
        }
        mPosition = position;
        View view = mAdapter.getView(position, mCurrent, this);
        if (view != mCurrent) {
            removeAllViews();
            addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            mCurrent = view;
        }
        if (notify && mListener != null) {
            mListener.onSwitched(view, position);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownX = ev.getX();
        }
        return ev.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - mDownX) > mTouchSlop;
    }

    /**
     * This stub switches views at once when the finger lifts, while ViewFlow scrolls its views
     * along with the drag and then snaps to a screen.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
            float dx = ev.getX() - mDownX;
            if (dx < -mTouchSlop) {
                show(mPosition + 1, true);
            } else if (dx > mTouchSlop) {
                show(mPosition - 1, true);
            }
        }
        return true;
    }
}
