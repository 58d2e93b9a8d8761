package com.android.volley.toolbox;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;

/**
 * Handles fetching an image from a URL as well as the life-cycle of the
 * associated request.
 * <p>
 * 网络图片控件. 加载图片
 * </p>
 *
 */
public class NetworkImageView extends ImageView {
    /** The URL of the network image to load */
    private String mUrl;

    /**
     * Resource ID of the image to be used as a placeholder until the network
     * image is loaded.
     */
    private int mDefaultImageId;

    /**
     * Resource ID of the image to be used if the network response fails.
     */
    private int mErrorImageId;

    /** Local copy of the ImageLoader. */
    private ImageLoader mImageLoader;

    // ******************* 扩展 ***********************//

    /**
     * Current ImageContainer. (either in-flight or finished)
     */
    private ImageLoader.ImageContainer mImageContainer;
    /**
     * Optional. It is shown at the start of each load, and hidden on error or when a bitmap
     * arrives.
     */
    protected View mProgressBar;

    @SuppressLint("HandlerLeak")
    private Handler mProgressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The load progress travels in msg.what. This Handler is bound to the looper of the
            // thread that created the view, so onLoadImageProgress runs there whatever thread
            // reports progress.
            onLoadImageProgress(msg.what);
        }
    };

    public NetworkImageView(Context context) {
        this(context, null);
    }

    /**
     * Constructor
     *
     * @param context
     * @param attrs
     */
    public NetworkImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Constructor
     *
     * @param context
     * @param attrs
     * @param defStyle
     */
    public NetworkImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    // ************************ 扩展 进度条 错误 ************************ //

    private boolean mOnlyImage;
    private OnImageLoadFinishedListener mListener;

    public void setOnImageLoadFinishedListener(OnImageLoadFinishedListener listener) {
        mListener = listener;
    }

    /**
     * Also stores onlyImage so later layout passes reuse it. The two-argument overload leaves the
     * stored flag unchanged.
     */
    public synchronized void setImageUrl(String url, ImageLoader imageLoader, boolean onlyImage) {
        mUrl = url;
        mImageLoader = imageLoader;
        mOnlyImage = onlyImage;
        // The URL has potentially changed. See if we need to load it.
        loadImageIfNecessary(false, onlyImage);
    }

    /**
     * Sets URL of the image that should be loaded into this view. Note that
     * calling this will immediately either set the cached image (if available)
     * or the default image specified by
     * {@link NetworkImageView#setDefaultImageResId(int)} on the view.
     *
     * NOTE: If applicable, {@link NetworkImageView#setDefaultImageResId(int)}
     * and {@link NetworkImageView#setErrorImageResId(int)} should be called
     * prior to calling this function.
     *
     * @param url
     *            The URL that should be loaded into this ImageView.
     * @param imageLoader
     *            ImageLoader that will be used to make the request.
     */
    public synchronized void setImageUrl(String url, ImageLoader imageLoader) {
        mUrl = url;
        mImageLoader = imageLoader;
        // The URL has potentially changed. See if we need to load it.
        loadImageIfNecessary(false, false);
    }

    /**
     * Sets the default image resource ID to be used for this view until the
     * attempt to load it completes.
     */
    public void setDefaultImageResId(int defaultImage) {
        // Zero means no placeholder, because handleImageResponse only applies a non-zero id.
        mDefaultImageId = defaultImage;
    }

    /**
     * Sets the error image resource ID to be used for this view in the event
     * that the image requested fails to load.
     */
    public void setErrorImageResId(int errorImage) {
        // Zero means no error image is applied on failure.
        mErrorImageId = errorImage;
    }

    private void loadImageIfNecessary(final boolean isInLayoutPass, final boolean onlyImage) {
        int width = getWidth();
        int height = getHeight();
        // Views with match-parent width and wrap-content height may load while both sides are
        // still zero. All others wait for onLayout to supply bounds.
        boolean isFullyWrapContent = getLayoutParams() != null
                && getLayoutParams().height == LayoutParams.WRAP_CONTENT
                && getLayoutParams().width == LayoutParams.MATCH_PARENT;
        // if the view's bounds aren't known yet, and this is not a match-parent width /
        // wrap-content height view, hold off on loading the image.
        if (width == 0 && height == 0 && !isFullyWrapContent) {
            // onLayout calls back here once bounds are known, so returning early loses no request.
            return;
        }
        // if the URL to be loaded in this view is empty, cancel any old requests.
        if (TextUtils.isEmpty(mUrl)) {
            if (mImageContainer != null) {
                mImageContainer.cancelRequest();
                mImageContainer = null;
            }
            return;
        }
        // if there was an old request in this view, check if it needs to be canceled.
        if (mImageContainer != null && mImageContainer.getRequestUrl() != null) {
            // The same URL is never requested again, whether it is in flight or finished.
            // reloadImage and onDetachedFromWindow clear the container to get past this return.
            if (mImageContainer.getRequestUrl().equals(mUrl)) {
                // if the request is from the same URL, return.
                return;
            } else {
                // if there is a pre-existing request, cancel it if it's fetching a different URL.
                mImageContainer.cancelRequest();
                // Drops the previous URL's image so it is not shown while the new one loads.
                setImageBitmap(null);

            }
        }
        if (mProgressBar != null) {
            mProgressBar.setVisibility(View.VISIBLE);
            // beginLoadImage is only called when a progress bar has been set.
            beginLoadImage();
        }
        if (mErrorView != null) {
            // Hides an error view left visible by an earlier failed load.
            mErrorView.setVisibility(View.GONE);
        }

        // The pre-existing content of this view didn't match the current URL. Load the new image
        // from the network.


        ImageLoader.ImageContainer newContainer = mImageLoader.get(mUrl,
                new ImageLoader.ImageListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        VolleyLog.e("load image error  error view is null ="
                                + (mErrorView == null) + mUrl);
                        if (mProgressBar != null) {
                            mProgressBar.setVisibility(View.GONE);
                        }
                        if (mErrorView != null) {
                            mErrorView.setVisibility(View.VISIBLE);
                        }
                        // Without an error image id, the view keeps whatever it currently shows.
                        if (mErrorImageId != 0) {
                            setImageResource(mErrorImageId);
                        }
                    }

                    @Override
                    public void onResponse(final ImageLoader.ImageContainer response, boolean isImmediate) {
                        // The listener only fires for a non-null bitmap. Failures and responses
                        // without a bitmap do not notify it.
                        if (response.getDrawableWrap() != null
                                && response.getDrawableWrap().getBitmap() != null
                                && mListener != null) {
                            mListener.onImageLoadFinished(response.getDrawableWrap()
                                    .getBitmap());
                        }
                        // If this was an immediate response that was delivered inside of a layout
                        // pass do not set the image immediately as it will trigger a requestLayout
                        // inside of a layout. Instead, defer setting the image by posting back to
                        // the main thread.
                        if (isImmediate && isInLayoutPass) {
                            // 扩展
                            post(new Runnable() {
                                @Override
                                public void run() {
                                    // Passing false sends the rerun to the else branch, so it
                                    // posts at most once.
                                    onResponse(response, false);
                                }
                            });
                        } else {
                            // 扩展
                            handleImageResponse(response.getDrawableWrap());
                        }
                    }

                    // 扩展 加载进度
                    @Override
                    public void onProgress(int progress) {
                        mProgressHandler.sendEmptyMessage(progress);
                    }
                }, getImageMaxWidth(), getHeight(), onlyImage);

        // update the ImageContainer to be the new bitmap container.
        mImageContainer = newContainer;
    }

    /**
     * Dropping the container first gets past the same-URL return, so an identical URL is fetched
     * again. The reload requests with onlyImage false, while mOnlyImage itself is left unchanged.
     */
    private synchronized void reloadImage(String url, ImageLoader imageLoader) {
        if (mImageContainer != null) {
            mImageContainer.cancelRequest();
            mImageContainer = null;
        }
        setImageUrl(url, imageLoader);
    }

    /** 扩展方法 */
    protected void onLoadImageProgress(int progress) {

    }

    /**
     * 图片加载开始
     */
    protected void beginLoadImage() {

    }


    /**
     * 处理加载后返回 图片结果
     *
     * @param wrap
     */
    protected void handleImageResponse(DrawableWrap wrap) {
        // With a null wrap or bitmap, the placeholder is set if one exists, and the progress bar
        // is left as it is.
        if (wrap == null || wrap.getBitmap() == null) {
            if (mDefaultImageId != 0) {
                setImageResource(mDefaultImageId);
            }

        } else {
            setProgressBarVisibility(View.GONE);
            VolleyLog.d("on image response " + mUrl);
            setImageBitmap(wrap.getBitmap());
            invalidate();

        }
    }

    public void setProgressBar(View progressBar) {
        mProgressBar = progressBar;
    }

    protected void setProgressBarVisibility(int visibility) {
        if (mProgressBar != null) {
            mProgressBar.setVisibility(visibility);
        }
    }

    // 错误点击事件
    static private class OnReloadClickListener implements OnClickListener {
        private NetworkImageView imageView;

        public OnReloadClickListener(NetworkImageView imageView) {
            this.imageView = imageView;
        }

        @Override
        public void onClick(View v) {
            VolleyLog.d("reload image ....");
            imageView.reloadImage(imageView.mUrl, imageView.mImageLoader);
        }
    }

    private View mErrorView;

    /** 加载失败时 显示的view */
    public void setErrorView(View errorView) {
        mErrorView = errorView;
        // errorView must not be null. A click reloads the URL and loader that the view holds at
        // that moment, so it may be set before setImageUrl.
        errorView.setOnClickListener(new OnReloadClickListener(this));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Passes true so immediate responses are posted rather than set inside layout.
        loadImageIfNecessary(true, mOnlyImage);
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mImageContainer != null) {
            // If the view was bound to an image request, cancel it and clear
            // out the image from the view.
            mImageContainer.cancelRequest();
            setImageBitmap(null);
            // also clear out the container so we can reload the image if necessary.
            mImageContainer = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        invalidate();
    }

    /**
     * Returns the maximum width for, which images will be scaled down to. Returning 0 disables the maximum width enforcement.
     */
    protected int getImageMaxWidth() {
        // Before the first layout this is 0, which is the value passed by
        // match-parent/wrap-content views that load early.
        return getWidth();
    }

}
