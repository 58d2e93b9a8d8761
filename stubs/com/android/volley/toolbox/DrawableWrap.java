/* Stand-in for the Volley variant's loaded image: the decoded bitmap and, for a GIF, its bytes. */
package com.android.volley.toolbox;

import android.graphics.Bitmap;

public class DrawableWrap {
    private final Bitmap mBitmap;
    private final byte[] mGifData;

    public DrawableWrap(Bitmap bitmap, byte[] gifData) {
        mBitmap = bitmap;
        mGifData = gifData;
    }

    public Bitmap getBitmap() {
        return mBitmap;
    }

    /** The raw bytes when the image is a GIF, else null. */
    public byte[] getGifData() {
        return mGifData;
    }

    public static boolean isGif(byte[] data) {
        return data != null && data.length > 3 && data[0] == 'G' && data[1] == 'I' && data[2] == 'F';
    }
}
