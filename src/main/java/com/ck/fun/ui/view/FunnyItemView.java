/*
 * Renders one joke: author, title, text, vote and comment counts, and an optional image loaded
 * into an ImageViewEx with a circular progress bar. fillData stores the FunnyData that the click
 * handlers for gallery, report, copy and share read later, so it must be called before those views
 * are tapped. The coordinates of each touch-down caught in onInterceptTouchEvent are sent,
 * together with the position from setPosition, in a local broadcast when the text is tapped.
 * Whether the image loads depends on the network type, the memory and disk caches and a user
 * setting.
 */
package com.ck.fun.ui.view;

import android.annotation.SuppressLint;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.URLUtil;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.Volley;
import com.ralnevio.kzduanzi.R;
import com.ck.fun.Joker;
import com.ck.fun.data.FunnyData;
import com.ck.fun.preferences.GlobalConfig;
import com.ck.fun.ui.activity.FunnyDetailActivity;
import com.ck.fun.ui.activity.GalleryActivity;
import com.ck.fun.ui.dialog.ReportDialog;
import com.ck.fun.ui.dialog.SharedDialog;
import com.ck.fun.util.ImageLoaderCreateor;
import com.ck.fun.util.JLog;
import com.ck.fun.util.Utils;
import com.lwz.demo.circularprogressbar.widget.RateTextCircularProgressBar;

import net.frakbot.imageviewex.ImageViewEx;

@SuppressLint("NewApi")
public class FunnyItemView extends LinearLayout implements View.OnClickListener {
    
    /**
     * Local broadcast action for a tap on the text; EXTRA_TOUCH_POSITION carries an int array {x,
     * y} and EXTRA_FUNNY_POSITION the list position.
     */
    public static final String ACITON_FUNNY_CLICK = "ACTION_funny_click";
    public static final String EXTRA_FUNNY_POSITION = "funny_position";
    public static final String EXTRA_TOUCH_POSITION = "touch_position";
    
    private TextView mAuthor;
    private TextView mTitle;
    private TextView mReleaseTime;
    private TextView mContent;
    private ImageViewEx mImgView;
    private View mGifLabel;
    private TextView mLaud;
    private TextView mSpurn;
    private View mShared;
    private TextView mCommentCount;
    private View mMore;
    private View mPopCopy;
    private View mPopReport;
    
    private View mProgressBarLayout;
    private RateTextCircularProgressBar mProgressBar;
    private View mErrorView;
    
    private FunnyData mData;
    
    private SharedDialog mSharedDialog;

    private PopupWindow mPopupWindow;
    
    /**
     * 当前的View在多条数据的ListView中位置
     */
    private int mCurrentPosition;
    /**
     * Coordinates of the latest ACTION_DOWN in this view's own coordinate space, kept only to send
     * with the text-click broadcast.
     */
    private int mCurrentX;
    private int mCurrentY;

    public FunnyItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    /**
     * Only records the touch point; the result comes from the superclass, so children still
     * receive the event.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            mCurrentX = (int) ev.getX();
            mCurrentY = (int) ev.getY();
        }
        return super.onInterceptTouchEvent(ev);
    }
    
    @Override
    protected void onFinishInflate() {
        // These setters act on the ImageViewEx class, so they apply to every instance, not just
        // this view's image.
        ImageViewEx.setCanAlwaysAnimate(true);
        ImageViewEx.setClassLevelDensity(DisplayMetrics.DENSITY_DEFAULT);
        mAuthor = (TextView) findViewById(R.id.funny_item_author_text);
        mTitle = (TextView) findViewById(R.id.funny_item_title);
        mReleaseTime = (TextView) findViewById(R.id.funny_item_title_release_time);
        mContent = (TextView) findViewById(R.id.funny_item_text);
        mCommentCount = (TextView) findViewById(R.id.funny_item_comment_count);
        mImgView = (ImageViewEx) findViewById(R.id.funny_item_img);
        mLaud = (TextView) findViewById(R.id.funny_item_laud);
        mSpurn = (TextView) findViewById(R.id.funny_item_spurn);
        mShared = findViewById(R.id.funny_item_shared);
        mGifLabel = findViewById(R.id.funny_item_img_label);
        mProgressBarLayout = findViewById(R.id.funny_item_progress_bar_layout);
        mProgressBar = (RateTextCircularProgressBar) findViewById(R.id.funny_item_progress_bar);
        mErrorView = findViewById(R.id.funny_item_error_view);
        mMore = findViewById(R.id.funny_item_more);
        mMore.setOnClickListener(this);
        mShared.setOnClickListener(this);
        
        mSharedDialog = new SharedDialog(getContext());
        
        int w = (int) getResources().getDimension(R.dimen.popup_window_more_width);
        int h = (int) getResources().getDimension(R.dimen.popup_window_more_height);
        View pop = LayoutInflater.from(getContext()).inflate(R.layout.funny_item_more, null);
        mPopCopy = pop.findViewById(R.id.pop_copy);
        mPopReport = pop.findViewById(R.id.pop_report);
        mPopCopy.setOnClickListener(this);
        mPopReport.setOnClickListener(this);
        
        // The popup is focusable, and outside touches plus a background drawable let a tap outside
        // close it.
        mPopupWindow = new PopupWindow(pop, w,h, true);
        mPopupWindow.setAnimationStyle(R.style.fadeAnim);
        mPopupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_FROM_FOCUSABLE);
        mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
    }
    
    /**
     * The image and text branches fire only after fillData was called with enableClick true, since
     * only then are those views given this listener; more and share are always wired.
     */
    @Override
    public void onClick(View v) {
        if (v == mMore) {
            showMorePopupWindow(v);
        } else if (v == mImgView) {
            gotoGallery();
        } else if (v == mPopReport) {
            ReportDialog dialog = new ReportDialog(getContext(), mData.id);
            dialog.show();
            mPopupWindow.dismiss();
        } else if (v == mPopCopy) {
            copyText2Clipboard();
        } else if (v == mContent) {
            /**
             * 为了响应内容点击事件
             */
            Intent i = new Intent(ACITON_FUNNY_CLICK);
            i.putExtra(EXTRA_FUNNY_POSITION, mCurrentPosition);
            i.putExtra(EXTRA_TOUCH_POSITION, new int[]{mCurrentX, mCurrentY});
            LocalBroadcastManager.getInstance(Joker.S_CONTEXT).sendBroadcast(i);
        } else if (v == mShared) {
            mSharedDialog.show();
        }
    }
    
    /**
     * Uses the clipboard's plain-text setter; when the text is empty nothing is copied and the
     * popup stays open.
     */
    @SuppressWarnings("deprecation")
    private void copyText2Clipboard() {
        ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        String joke = mContent.getText().toString();
        if (!TextUtils.isEmpty(joke)) {
            clipboard.setText(joke);
            Toast.makeText(getContext(), R.string.copy_succ, Toast.LENGTH_SHORT).show();
            mPopupWindow.dismiss();
        }
    }
    
    private void showMorePopupWindow(View v) {
        mPopupWindow.showAsDropDown(v);
    }
    
    /**
     * A gif joke opens its gif URL, any other joke its static image URL, and only when
     * allowDisplayImage lets that URL through.
     */
    private void gotoGallery() {
        String url = null;
        if (mData.isGif()) {
            url = mData.gifimgurl;
        } else {
            url = mData.imgurl;
        }
        if (allowDisplayImage(url)) {
            Intent i = new Intent(getContext(), GalleryActivity.class);
            i.putExtra(FunnyDetailActivity.EXTRA_DISPLAY_POSITION, mCurrentPosition);
            i.putExtra(GalleryActivity.EXTRA_IMG_URL, url);
            getContext().startActivity(i);
        } 
    }
    
    /**
     * Counts are turned into text by concatenation. With enableClick false no listener is set, and
     * one set by an earlier call on the same view stays in place.
     */
    public void fillData(FunnyData data, boolean enableClick, boolean enableGif) {
        mData = data;
        mSharedDialog.setFunnyData(mData);
        mAuthor.setText(data.author);
        mTitle.setText(data.title);
        mContent.setText(data.content);
        mLaud.setText(data.praise + "");
        mSpurn.setText(data.unpraise + "");
        mCommentCount.setText(data.commentCount+"");
        
        JLog.d("funnyItem view comment count = " + data.commentCount);
        
        if (enableClick) {
            mContent.setOnClickListener(this);
            mImgView.setOnClickListener(this);
        }
        
        handleImage(data, enableGif);
    }
    
    /**
     * 展开gif时不显示gif标签
     * @param data
     * @param enableGif
     */
    private void handleImage(FunnyData data, boolean enableGif) {
        // Case table: a gif with enableGif loads the gif URL and hides the label; a gif without it
        // loads the static image and shows the gif label; any other joke loads the static image
        // with no label. An empty URL always hides the label.
        String url = null;
        if (mData.isGif() && enableGif) {
            url = mData.gifimgurl;
        } else {
            url = mData.imgurl;
        }
        
        int label = GONE;
        if (mData.isGif() && !enableGif) {
            label = VISIBLE;
        }
        
        if (!TextUtils.isEmpty(url)) {
            mGifLabel.setVisibility(label);
        } else {
            mGifLabel.setVisibility(GONE);
        }
        
        // The progress bar, its layout and the error view are handed to the image view before
        // loading, and the joke's width and height are passed in as layout params for its
        // measuring.
        if (allowDisplayImage(url)) {
            mImgView.setVisibility(View.VISIBLE);
            mProgressBar.setMax(100);
            mImgView.setRateTextCircularProgressBar(mProgressBar);
            mImgView.setProgressBar(mProgressBarLayout);
            mImgView.setAdjustViewBounds(true);
            mImgView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            mImgView.setImageUrl(url, ImageLoaderCreateor.getImageLoader());
            ViewGroup.LayoutParams lp = new LinearLayout.LayoutParams(data.width, data.height);
            mImgView.setPrepareMeasureParam(lp);
            mImgView.setErrorView(mErrorView);
        } else {
            mImgView.setVisibility(GONE);
        }
    }
    
    public void setPosition(int pos) {
        mCurrentPosition = pos;
    }
    
    public int getPosition() {
        return mCurrentPosition;
    }

    /**
     * The null check covers calls made before inflation has found the views.
     */
    public void refreshCommentCount() {
        if (mCommentCount != null) {
            mCommentCount.setText(mData.commentCount+"");
        }
    }
    
    /**
     * 判断是否允许显示图片：无wifi时，只有已缓存的图片或用户设置允许时才显示
     * @param url
     * @return
     */
    private boolean allowDisplayImage(String url) {
        // A null or empty URL is rejected, and on WIFI any other URL is allowed. Off WIFI, or with
        // no network info, an image in memory or in Volley's disk cache is allowed, and an
        // uncached one is allowed only when the display-image option is false. Example: mobile
        // data, uncached URL, option true gives false.
        boolean allow = true;
        if (TextUtils.isEmpty(url) && !URLUtil.isValidUrl(url)) {
            allow = false;
        } else if (Utils.getNetworkInfo() == null || !(Utils.getNetworkInfo().getTypeName().equals("WIFI"))) {
            if (ImageLoaderCreateor.getImageLoader().isCached(url, 0, 0)) {
                allow = true;
            } else {
                // A DiskBasedCache over Volley's cache directory is built only to ask whether this
                // URL is already stored on disk.
                DiskBasedCache cache = new DiskBasedCache(Volley.getCacheDir(Joker.S_CONTEXT));
                if (!cache.isCached(url)) {
                    allow = !GlobalConfig.getInstance().getDisplayImageOption();
                }
            }
        }
        return allow;
    }
}
