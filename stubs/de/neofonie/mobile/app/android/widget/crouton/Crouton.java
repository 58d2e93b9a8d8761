/*
 * Stand-in for the Crouton library (not served): show() lays a banner with the text over the top
 * of the activity's content and takes it away after a few seconds.
 */
package de.neofonie.mobile.app.android.widget.crouton;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class Crouton {
    public static final int DURATION_MS = 3000;
    private final Activity mActivity;
    private final CharSequence mText;
    private final Style mStyle;

    private Crouton(Activity activity, CharSequence text, Style style) {
        mActivity = activity;
        mText = text;
        mStyle = style;
    }

    public static Crouton makeText(Activity activity, CharSequence text, Style style) {
        return new Crouton(activity, text, style);
    }

    public static Crouton makeText(Activity activity, int textResourceId, Style style) {
        return makeText(activity, activity.getString(textResourceId), style);
    }

    public void show() {
        final ViewGroup content = (ViewGroup) mActivity.findViewById(android.R.id.content);
        if (content == null) {
            return;
        }
        final TextView banner = new TextView(mActivity);
        banner.setText(mText);
        banner.setTextColor(Color.WHITE);
        banner.setBackgroundColor(mStyle.backgroundColor);
        banner.setGravity(Gravity.CENTER);
        int padding = (int) (10 * mActivity.getResources().getDisplayMetrics().density);
        banner.setPadding(padding, padding, padding, padding);
        banner.setTag(this);
        content.addView(banner, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        banner.postDelayed(new Runnable() {
            @Override
            public void run() {
                content.removeView(banner);
            }
        }, DURATION_MS);
    }
}
