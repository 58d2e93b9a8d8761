/*
 * Base Activity for choosing a picture. Subclasses call pickFromCamera or pickFromGallery;
 * onActivityResult then opens the camera's temporary file or the gallery content URI. If needCrop
 * is true, it crops a centered square, scales it down to at most 640 pixels and saves it as JPEG;
 * otherwise it copies the bytes unchanged. Either way the result is written to the getImageName
 * file in the app's files directory. On success onImageResult gets its absolute path; failures
 * show a toast.
 */
package com.ck.fun.ui.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Toast;

import com.ck.fun.util.JLog;
import com.ralnevio.kzduanzi.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 从相机或图库取一张图片，保存为 {@link #getImageName()}，需要时裁剪为居中的正方形，
 * 最后交给 {@link #onImageResult(String)}
 */
public abstract class PickImageActivity extends Activity {
    /**
     * onActivityResult ignores every other request code, so subclasses that start their own
     * requests need different values.
     */
    protected static final int REQUEST_CAMERA = 2001;
    protected static final int REQUEST_GALLERY = 2002;
    private static final int CROP_MAX_SIZE = 640;
    private static final String CAMERA_TEMP = "camera_temp.jpg";

    protected abstract void onImageResult(String path);

    protected abstract String getImageName();

    protected boolean needCrop() {
        return true;
    }

    protected void pickFromCamera() {
        Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera writes the full-size image to this file, and onActivityResult reads it back
        // from the same path.
        i.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(getCameraFile()));
        start(i, REQUEST_CAMERA);
    }

    protected void pickFromGallery() {
        Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        i.setType("image/*");
        start(i, REQUEST_GALLERY);
    }

    private void start(Intent i, int requestCode) {
        try {
            // When no app can handle the intent, the exception becomes a toast instead of a crash.
            startActivityForResult(i, requestCode);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, R.string.image_not_found, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or an unrelated request code leaves any earlier image file untouched.
        if (resultCode != RESULT_OK || (requestCode != REQUEST_CAMERA && requestCode != REQUEST_GALLERY)) {
            return;
        }
        // Lives in internal storage under the subclass's name; an existing file with that name is
        // overwritten.
        File target = new File(getFilesDir(), getImageName());
        try {
            InputStream in;
            if (requestCode == REQUEST_CAMERA) {
                in = new java.io.FileInputStream(getCameraFile());
            } else if (data != null && data.getData() != null) {
                in = getContentResolver().openInputStream(data.getData());
            } else {
                // A gallery result without a URI ends quietly, with no toast.
                return;
            }
            // Both helpers close the input stream themselves.
            boolean saved = needCrop() ? cropAndSave(in, target) : copy(in, target);
            if (saved) {
                onImageResult(target.getAbsolutePath());
            } else {
                Toast.makeText(this, R.string.not_bitmap, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            JLog.e("pick image error", e);
            Toast.makeText(this, R.string.file_invalid, Toast.LENGTH_SHORT).show();
        }
    }

    private File getCameraFile() {
        // Prefers the external cache directory and falls back to the internal one when
        // getExternalCacheDir returns null.
        return new File(getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir(), CAMERA_TEMP);
    }

    /** 居中裁出最大的正方形，边长不超过 640 */
    private static boolean cropAndSave(InputStream in, File target) throws Exception {
        Bitmap src;
        try {
            src = BitmapFactory.decodeStream(in);
        } finally {
            // The input is closed even when decoding throws.
            in.close();
        }
        if (src == null) {
            // decodeStream gives null for data that is not an image; the caller then shows the
            // not_bitmap toast.
            return false;
        }
        int side = Math.min(src.getWidth(), src.getHeight());
        // Example: 1200x800 gives side 800 and offsets (200, 0), and that square is then scaled to
        // 640x640; a 500x300 image yields a 300 square that is kept at that size.
        Bitmap square = Bitmap.createBitmap(src, (src.getWidth() - side) / 2, (src.getHeight() - side) / 2, side, side);
        if (side > CROP_MAX_SIZE) {
            square = Bitmap.createScaledBitmap(square, CROP_MAX_SIZE, CROP_MAX_SIZE, true);
        }
        OutputStream out = new FileOutputStream(target);
        try {
            // Quality 90; the result of compress becomes the success flag.
            return square.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } finally {
            out.close();
        }
    }

    private static boolean copy(InputStream in, File target) throws Exception {
        OutputStream out = new FileOutputStream(target);
        try {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } finally {
            in.close();
            out.close();
        }
        // A copy that produced an empty file counts as failure.
        return target.length() > 0;
    }
}
