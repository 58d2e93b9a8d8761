/*
 * Full-screen viewer for one image URL from the intent; an invalid URL ends the activity at once.
 * The URL's extension picks a GIF view or a zoomable photo view, and both load through the shared
 * image loader. The save button is debounced and starts an AsyncTask. For a non-GIF it writes the
 * bitmap currently in the photo view; for a GIF it copies the bytes from Volley's disk cache. The
 * base task then shows a toast with the saved path and records a track event, or shows an alert
 * with the error code's text.
 */
package com.ck.fun.ui.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.webkit.URLUtil;
import android.widget.Toast;

import com.android.volley.Cache;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.Volley;
import com.ralnevio.kzduanzi.R;
import com.ck.fun.Joker;
import com.ck.fun.exception.JokerException;
import com.ck.fun.ui.view.NetworkPhotoView;
import com.ck.fun.util.FileUtil;
import com.ck.fun.util.ImageLoaderCreateor;
import com.ck.fun.util.Track;

import de.neofonie.mobile.app.android.widget.crouton.Crouton;
import de.neofonie.mobile.app.android.widget.crouton.Style;

import java.io.File;
import java.util.ArrayList;

import net.frakbot.imageviewex.ImageViewEx;

public class GalleryActivity extends Activity implements View.OnClickListener {

    public static final String EXTRA_IMG_URL = "image_url";

    private NetworkPhotoView mPhotoImageView;

    private ImageViewEx mGifImageView;

    private String mImageUrl;

    private View mSaveBtn;

    /**
     * Holds the URLs of saves in progress; each task adds its URL before doWork and removes it in
     * finally.
     */
    private ArrayList<String> mFileNames = new ArrayList<String>();

    /**
     * Time of the last accepted click, on the elapsedRealtime clock, used for the one-second
     * debounce.
     */
    private long mLastClickTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.gallery);
        mImageUrl = getIntent().getStringExtra(EXTRA_IMG_URL);
        // A null or malformed URL fails this check, so no widgets are set up.
        if (!URLUtil.isValidUrl(mImageUrl)) {
            finish();
        } else {
            initWidgets();
            displayWhich();
        }
    }

    private void displayWhich() {
        String extension = MimeTypeMap.getFileExtensionFromUrl(mImageUrl);
        // The match ignores case, so ".../a.GIF" also goes to the GIF view.
        if ("gif".equalsIgnoreCase(extension)) {
            // gif类型的gallery
            mGifImageView.setVisibility(View.VISIBLE);
            mPhotoImageView.setVisibility(View.GONE);
            mGifImageView.setImageUrl(mImageUrl, ImageLoaderCreateor.getImageLoader());
        } else {
            mPhotoImageView.setVisibility(View.VISIBLE);
            mGifImageView.setVisibility(View.GONE);
            mPhotoImageView.setImageUrl(mImageUrl, ImageLoaderCreateor.getImageLoader());
        }
    }

    private void initWidgets() {
        mPhotoImageView = (NetworkPhotoView) this.findViewById(R.id.gallery_normal_img);
        mGifImageView = (ImageViewEx) this.findViewById(R.id.gallery_gif_img);

        mSaveBtn = this.findViewById(R.id.btn_save_img);
        mSaveBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        long currTime = SystemClock.elapsedRealtime();
        // A click at 5000 ms followed by one at 5600 ms is ignored; one at 6100 ms is accepted
        // because the stamp only moves on accepted clicks.
        if (currTime - mLastClickTime < 1000) {
            return;
        }
        mLastClickTime = currTime;

        if (v == mSaveBtn) {
            saveImage();
        }

    }

    private void saveImage() {
        String extension = MimeTypeMap.getFileExtensionFromUrl(mImageUrl);
        boolean isGif = "gif".equalsIgnoreCase(extension);
        if (isGif) {
            new SaveGifTask(mImageUrl).execute();
        } else {
            // The bitmap is taken on the UI thread now, so the save writes what the view has
            // decoded at click time.
            new SaveImageTask(mImageUrl, mPhotoImageView.getBitmap()).execute();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Track.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Track.onPause(this);
    }

    private class SaveImageTask extends BaseSaveImageTask {

        private final Bitmap mBitmap;

        public SaveImageTask(String url, Bitmap bitmap) {
            super(url);
            mBitmap = bitmap;
        }

        @Override
        protected File doWork() throws JokerException {
            return FileUtil.saveBitmap2Sdcard(mBitmap, getFileName());
        }
    }

    private class SaveGifTask extends BaseSaveImageTask {

        private final String imageUrl;

        public SaveGifTask(String imageUrl) {
            super(imageUrl);
            this.imageUrl = imageUrl;
        }

        @Override
        protected File doWork() throws JokerException {
            Cache.Entry entry = null;
            DiskBasedCache cache = null;
            // A fresh cache object over Volley's cache directory; initialize loads its entries so
            // lookup by URL key can work.
            cache = new DiskBasedCache(Volley.getCacheDir(Joker.S_CONTEXT));
            cache.initialize();
            entry = cache.get(imageUrl);
            // A GIF can only be saved if its bytes are already in the disk cache under this URL; a
            // missing or empty entry raises ERROR_CODE_SAVE_IMG_ERROR.
            if (entry == null || entry.data == null || entry.data.length == 0) {
                throw new JokerException(JokerException.ERROR_CODE_SAVE_IMG_ERROR);
            }
            return FileUtil.saveGif2Sdcard(getFileName(), entry.data);
        }
    }

    private abstract class BaseSaveImageTask extends AsyncTask<Void, Void, File> {

        private final String url;

        private JokerException error;

        public String getFileName() {
            return url.substring(url.lastIndexOf("/") + 1);
        }

        public BaseSaveImageTask(String url) {
            this.url = url;
        }

        @Override
        protected final File doInBackground(Void... params) {
            try {
                mFileNames.add(url);
                return doWork();
            } catch (JokerException e) {
                error = e;
            } finally {
                mFileNames.remove(url);
            }
            return null;
        }

        protected abstract File doWork() throws JokerException;

        @Override
        protected void onPostExecute(File result) {
            // A null result with no stored error shows nothing. The GIF check repeats the
            // extension test so the right track event is recorded.
            if (result != null) {
                String msg = GalleryActivity.this.getString(R.string.save_success,
                        result.getPath());
                Toast.makeText(GalleryActivity.this, msg, Toast.LENGTH_SHORT).show();
                boolean isGif = "gif".equalsIgnoreCase(MimeTypeMap.getFileExtensionFromUrl(url));
                if (isGif) {
                    Track.onEvent(Track.TRACK_EVENT_SAVE_GIF);
                } else {
                    Track.onEvent(Track.TRACK_EVENT_SAVE_IMG);
                }
            } else if (error != null) {
                Crouton.makeText(GalleryActivity.this, JokerException.asString(error.getErrorCode()),
                        Style.ALERT).show();
            }
        }
    }
}
