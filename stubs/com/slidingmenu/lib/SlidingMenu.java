/*
 * Stand-in for the SlidingMenu library (not served by any registry): the menu lies behind the
 * content, which slides aside to show it. A drag to the right opens it, from anywhere
 * (TOUCHMODE_FULLSCREEN) or from the left margin (TOUCHMODE_MARGIN).
 */
package com.slidingmenu.lib;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {
    public static final int TOUCHMODE_MARGIN = 0;
    public static final int TOUCHMODE_FULLSCREEN = 1;
    public static final int LEFT = 0;

    public interface OnOpenedListener {
        void onOpened();
    }

    public interface OnClosedListener {
        void onClosed();
    }

    private final FrameLayout mBehind;
    private final FrameLayout mAbove;
    private final int mTouchSlop;
    private final int mMargin;
    private int mBehindOffset;
    private int mTouchModeAbove = TOUCHMODE_MARGIN;
    private boolean mShowing;
    private float mDownX;
    private float mDownY;
    private boolean mDragging;
    private OnOpenedListener mOpenedListener;
    private OnClosedListener mClosedListener;

    public SlidingMenu(Context context) {
        super(context);
        mBehind = new FrameLayout(context);
        mAbove = new FrameLayout(context);
        mBehind.setVisibility(INVISIBLE);
        addView(mBehind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(mAbove, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mMargin = (int) (48 * context.getResources().getDisplayMetrics().density);
    }

    public void setContent(View view) {
        mAbove.removeAllViews();
        mAbove.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setMenu(View view) {
        mBehind.removeAllViews();
        mBehind.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** The width of content that stays in sight while the menu shows. */
    public void setBehindOffset(int offset) {
        mBehindOffset = offset;
    }

    /**
     * Does nothing in this stub; the SlidingMenu library fades the menu in as it slides into view
     * when this is on.
     */
    public void setFadeEnabled(boolean enabled) {
    }

    public void setTouchModeAbove(int mode) {
        mTouchModeAbove = mode;
    }

    /**
     * The mode is ignored, so the menu is always on the left; the library puts it left, right or
     * on both sides and throws IllegalStateException for any other value.
     */
    public void setMode(int mode) {
    }

    public void setOnOpenedListener(OnOpenedListener listener) {
        mOpenedListener = listener;
    }

    public void setOnClosedListener(OnClosedListener listener) {
        mClosedListener = listener;
    }

    public boolean isMenuShowing() {
        return mShowing;
    }

    public void toggle() {
        if (mShowing) {
            showContent();
        } else {
            showMenu();
        }
    }

    public void showMenu() {
        mShowing = true;
        mBehind.setVisibility(VISIBLE);
        mAbove.setTranslationX(Math.max(0, getWidth() - mBehindOffset));
        mAbove.setVisibility(mBehindOffset > 0 ? VISIBLE : INVISIBLE);
        if (mOpenedListener != null) {
            mOpenedListener.onOpened();
        }
    }

    public void showContent() {
        mShowing = false;
        mAbove.setTranslationX(0);
        mAbove.setVisibility(VISIBLE);
        mBehind.setVisibility(INVISIBLE);
        if (mClosedListener != null) {
            mClosedListener.onClosed();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Unlike the library, no drag closes an open menu in this stub.
        if (mShowing) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - mDownX;
                boolean allowed = mTouchModeAbove == TOUCHMODE_FULLSCREEN
                        || (mTouchModeAbove == TOUCHMODE_MARGIN && mDownX <= mMargin);
                if (allowed && dx > mTouchSlop && dx > Math.abs(ev.getY() - mDownY)) {
                    mDragging = true;
                }
                break;
            default:
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_UP && mDragging) {
            mDragging = false;
            if (ev.getX() - mDownX > getWidth() / 4f) {
                showMenu();
            }
        }
        return mDragging || ev.getActionMasked() == MotionEvent.ACTION_DOWN;
    }
}
