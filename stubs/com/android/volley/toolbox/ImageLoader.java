/*
 * Stand-in for the Volley variant's ImageLoader: images are fetched through the queue (so their
 * bytes land in the disk cache under their URL), decoded to the asked size, kept in a memory cache
 * by URL, and their download progress is reported in percent.
 */
package com.android.volley.toolbox;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;

public class ImageLoader {
    public interface ImageListener extends Response.ErrorListener {
        void onResponse(ImageContainer response, boolean isImmediate);

        void onProgress(int progress);
    }

    public class ImageContainer {
        private DrawableWrap mWrap;
        private final String mUrl;
        private ImageRequest mRequest;

        private ImageContainer(DrawableWrap wrap, String url) {
            mWrap = wrap;
            mUrl = url;
        }

        public DrawableWrap getDrawableWrap() {
            return mWrap;
        }

        public String getRequestUrl() {
            return mUrl;
        }

        public void cancelRequest() {
            if (mRequest != null) {
                mRequest.cancel();
            }
        }
    }

    private final RequestQueue mQueue;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final LruCache<String, DrawableWrap> mMemory =
            new LruCache<String, DrawableWrap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
                @Override
                protected int sizeOf(String key, DrawableWrap value) {
                    Bitmap b = value.getBitmap();
                    int gif = value.getGifData() == null ? 0 : value.getGifData().length;
                    return (b == null ? 0 : b.getByteCount()) + gif + 1;
                }
            };

    public ImageLoader(RequestQueue queue) {
        mQueue = queue;
    }

    public DrawableWrap getCacheDrawableWrap(String url) {
        return url == null ? null : mMemory.get(url);
    }

    public boolean isCached(String url, int maxWidth, int maxHeight) {
        // The size arguments are ignored. Volley's own ImageLoader keys its memory cache by URL
        // plus the asked size, whereas here one URL asked at two sizes shares one entry.
        return getCacheDrawableWrap(url) != null;
    }

    /**
     * There is no main-thread check and no joining of requests for the same URL. Volley's own
     * ImageLoader throws when called off the main thread and batches duplicate requests into one.
     */
    public ImageContainer get(String url, final ImageListener listener, int maxWidth, int maxHeight,
            boolean onlyImage) {
        DrawableWrap cached = getCacheDrawableWrap(url);
        if (cached != null && (onlyImage || cached.getGifData() != null || !isGifUrl(url))) {
            ImageContainer container = new ImageContainer(cached, url);
            listener.onResponse(container, true);
            return container;
        }
        final ImageContainer container = new ImageContainer(null, url);
        listener.onResponse(container, true);
        container.mRequest = new ImageRequest(url, maxWidth, maxHeight, onlyImage, listener) {
            @Override
            protected void deliverResponse(DrawableWrap response) {
                mMemory.put(container.mUrl, response);
                container.mWrap = response;
                listener.onResponse(container, false);
            }
        };
        mQueue.add(container.mRequest);
        return container;
    }

    private static boolean isGifUrl(String url) {
        return url != null && url.toLowerCase().endsWith(".gif");
    }

    private abstract class ImageRequest extends Request<DrawableWrap> {
        private final int mMaxWidth;
        private final int mMaxHeight;
        private final boolean mOnlyImage;
        private final ImageListener mListener;
        private int mLastPercent = -1;

        ImageRequest(String url, int maxWidth, int maxHeight, boolean onlyImage, ImageListener listener) {
            super(Method.GET, url, listener);
            mMaxWidth = maxWidth;
            mMaxHeight = maxHeight;
            mOnlyImage = onlyImage;
            mListener = listener;
        }

        @Override
        protected void onReadProgress(long read, long total) {
            if (total <= 0) {
                return;
            }
            final int percent = (int) (read * 100 / total);
            if (percent != mLastPercent) {
                mLastPercent = percent;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!isCanceled()) {
                            mListener.onProgress(percent);
                        }
                    }
                });
            }
        }

        @Override
        protected Response<DrawableWrap> parseNetworkResponse(NetworkResponse response) {
            byte[] data = response.data;
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(data, 0, data.length, options);
            // Only power-of-two sampling is applied, so the bitmap can stay up to nearly twice the
            // asked size. Volley's own ImageRequest also scales the result down to fit, keeping
            // the aspect ratio.
            options.inSampleSize = sampleSize(options.outWidth, options.outHeight);
            options.inJustDecodeBounds = false;
            Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
            if (bitmap == null) {
                return Response.error(new ParseError(new IllegalArgumentException("not an image")));
            }
            byte[] gif = !mOnlyImage && DrawableWrap.isGif(data) ? data : null;
            return Response.success(new DrawableWrap(bitmap, gif), HttpHeaderParser.parseCacheHeaders(response));
        }

        private int sampleSize(int width, int height) {
            int sample = 1;
            while ((mMaxWidth > 0 && width / (sample * 2) >= mMaxWidth)
                    || (mMaxHeight > 0 && height / (sample * 2) >= mMaxHeight)) {
                sample *= 2;
            }
            return sample;
        }
    }
}
