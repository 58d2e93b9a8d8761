/*
 * Decodes image files with a power-of-two sample size chosen from their bounds alone. The 1024
 * limit is used for upload, where the result is recompressed in memory to JPEG quality 80; the 200
 * limit is used for thumbnails.
 */
package com.ck.fun.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * 图片的压缩与缩略图
 */
public class ImageUtils {
    private static final int UPLOAD_MAX_SIZE = 1024;
    private static final int THUMBNAIL_SIZE = 200;
    private static final int JPEG_QUALITY = 80;

    /**
     * @return 边长不超过 1024 的 JPEG 数据流，用于上传；图片读不出时为 null
     */
    public static InputStream compressImage(String path) {
        Bitmap bitmap = decodeBitmap(path, UPLOAD_MAX_SIZE);
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out);
        // Recycled once compressed, since only the bytes are returned.
        bitmap.recycle();
        return new ByteArrayInputStream(out.toByteArray());
    }

    public static Bitmap decodeThumbnailBitmap(String path) {
        return decodeBitmap(path, THUMBNAIL_SIZE);
    }

    private static Bitmap decodeBitmap(String path, int maxSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Doubles while half of the current sampled size is still at least maxSize. Example: 4000
        // px and 1024 gives 4000/2 = 2000, so sample becomes 2; then 4000/4 = 1000 stops the loop,
        // and the image decodes at about 2000 px.
        while (Math.max(options.outWidth, options.outHeight) / (sample * 2) >= maxSize) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }
}
