/*
 * Volley NetworkImageView that remembers the last bitmap given to setImageBitmap, so callers can
 * save the picture on screen.
 */
package com.ck.fun.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

import com.android.volley.toolbox.NetworkImageView;

/**
 * 大图浏览用的网络图片，可以取出当前显示的图片用于保存
 */
public class NetworkPhotoView extends NetworkImageView {
    private Bitmap mBitmap;

    public NetworkPhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        // Stored before delegating; it is null until a bitmap is set, or after null is passed in.
        mBitmap = bm;
        super.setImageBitmap(bm);
    }

    public Bitmap getBitmap() {
        return mBitmap;
    }
}
