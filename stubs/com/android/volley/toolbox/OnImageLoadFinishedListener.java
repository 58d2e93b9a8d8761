/* Stand-in for the Volley variant's image callback. */
package com.android.volley.toolbox;

import android.graphics.Bitmap;

public interface OnImageLoadFinishedListener {
    void onImageLoadFinished(Bitmap result);
}
