/*
 * Stand-in for the ImageViewEx library (not served), built on the Volley variant's
 * NetworkImageView: it shows download progress on a ring, sizes itself from the image's known
 * size before the image arrives, and plays the image when its bytes are a GIF.
 */
package net.frakbot.imageviewex;

import android.content.Context;
import android.graphics.ImageDecoder;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.android.volley.toolbox.DrawableWrap;
import com.android.volley.toolbox.NetworkImageView;
import com.lwz.demo.circularprogressbar.widget.RateTextCircularProgressBar;

import java.nio.ByteBuffer;

/**
 * Shows a network image, feeds load progress to an optional ring, takes its height from a given
 * width and height until a drawable is set, and plays GIF bytes as an animated drawable from
 * Android P on.
 */
public class ImageViewEx extends NetworkImageView {
    private static boolean sCanAlwaysAnimate = true;

    private RateTextCircularProgressBar mRing;
    private ViewGroup.LayoutParams mPrepareParam;

    public ImageViewEx(Context context) {
        super(context);
    }

    public ImageViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static void setCanAlwaysAnimate(boolean canAlwaysAnimate) {
        sCanAlwaysAnimate = canAlwaysAnimate;
    }

    /**
     * The density is ignored in this stub, while ImageViewEx keeps it as the class-wide density
     * for decoding images.
     */
    public static void setClassLevelDensity(int density) {
    }

    public void setRateTextCircularProgressBar(RateTextCircularProgressBar ring) {
        mRing = ring;
    }

    /** The image's own width and height, used for the view's height until the image is in. */
    public void setPrepareMeasureParam(ViewGroup.LayoutParams param) {
        mPrepareParam = param;
        requestLayout();
    }

    @Override
    protected void beginLoadImage() {
        if (mRing != null) {
            mRing.setProgress(0);
        }
    }

    @Override
    protected void onLoadImageProgress(int progress) {
        if (mRing != null) {
            mRing.setProgress(progress);
        }
    }

    @Override
    protected void handleImageResponse(DrawableWrap wrap) {
        if (wrap != null && wrap.getGifData() != null && sCanAlwaysAnimate
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try {
                Drawable gif = ImageDecoder.decodeDrawable(ImageDecoder.createSource(ByteBuffer.wrap(wrap.getGifData())));
                setProgressBarVisibility(GONE);
                setImageDrawable(gif);
                if (gif instanceof Animatable) {
                    ((Animatable) gif).start();
                }
                return;
            } catch (Exception e) {
                // not playable here: the first frame is shown below
            }
        }
        super.handleImageResponse(wrap);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (getDrawable() == null && mPrepareParam != null && mPrepareParam.width > 0 && mPrepareParam.height > 0
                && MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            setMeasuredDimension(width, width * mPrepareParam.height / mPrepareParam.width);
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
