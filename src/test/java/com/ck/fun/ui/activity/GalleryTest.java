/*
 * Robolectric tests for the full-screen image viewer, checking that a still image or an animated
 * GIF loads and that saving writes it once under the pictures folder. Each test opens the activity
 * on a server image URL, uses the idle helpers inherited from ServerTestBase to wait for the
 * asynchronous load, and then clicks the save button. The tests also check the save rules in
 * FileUtil directly, including the error code each refusal carries.
 */
package com.ck.fun.ui.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.os.Environment;
import android.view.View;

import com.ck.fun.ServerTestBase;
import com.ck.fun.exception.JokerException;
import com.ck.fun.ui.view.NetworkPhotoView;
import com.ck.fun.util.FileUtil;
import com.ralnevio.kzduanzi.R;

import net.frakbot.imageviewex.ImageViewEx;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest extends ServerTestBase {

    /**
     * Puts the URL into the EXTRA_IMG_URL extra and drives the activity through setup(), so it is
     * created, started and resumed before the test touches its views.
     */
    private static GalleryActivity open(String url) {
        return Robolectric.buildActivity(GalleryActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GalleryActivity.class)
                        .putExtra(GalleryActivity.EXTRA_IMG_URL, url)).setup().get();
    }

    /** How many of this process's open descriptors point at the file. */
    private static int descriptorsOn(File file) throws Exception {
        // Entries in /proc/self/fd are links to the open files, so both sides are canonicalised
        // before comparing; a file held open twice counts 2.
        String path = file.getCanonicalPath();
        int n = 0;
        for (File fd : new File("/proc/self/fd").listFiles()) {
            if (path.equals(fd.getCanonicalPath())) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void anImageOpensFullScreenAndSaveWritesItToPicturesOnce() throws Exception {
        GalleryActivity gallery = open("http://m.funserver.example/img/pic1.png");
        NetworkPhotoView photo = (NetworkPhotoView) gallery.findViewById(R.id.gallery_normal_img);
        // Save is only clicked after the bitmap has arrived, so there is something in memory to
        // write.
        idleUntil(() -> photo.getBitmap() != null);
        waitASecond();
        gallery.findViewById(R.id.btn_save_img).performClick();
        File saved = new File(FileUtil.getSaveImagePath(), "pic1.png");
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        // The success toast names the full destination path, built here from getSaveImagePath()
        // and the URL's last segment.
        assertEquals("已保存到 " + saved.getPath(), ShadowToast.getTextOfLatestToast());
        assertTrue(saved.length() > 0);
        // No descriptor may still point at the saved file, which shows the write stream was
        // closed.
        assertEquals(0, descriptorsOn(saved));

        waitASecond();
        gallery.findViewById(R.id.btn_save_img).performClick();
        // A second save under the same file name is refused, and the test waits for the "文件已存在"
        // message shown by banner().
        idleUntil(() -> "文件已存在".equals(banner(gallery)));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aGifPlaysAndIsSavedFromTheDiskCache() throws Exception {
        String url = "http://m.funserver.example/img/pic7.gif";
        GalleryActivity gallery = open(url);
        ImageViewEx gif = (ImageViewEx) gallery.findViewById(R.id.gallery_gif_img);
        // A .gif URL routes the image to the ImageViewEx and hides the still-image view entirely.
        assertEquals(View.GONE, gallery.findViewById(R.id.gallery_normal_img).getVisibility());
        idleUntil(() -> gif.getDrawable() != null);
        assertTrue(((Animatable) gif.getDrawable()).isRunning());
        waitASecond();
        gallery.findViewById(R.id.btn_save_img).performClick();
        File saved = new File(FileUtil.getSaveImagePath(), "pic7.gif");
        idleUntil(() -> saved.exists() && ShadowToast.getTextOfLatestToast() != null);
        // The URL is fetched a second time and compared byte for byte, so the saved copy must
        // match what the server serves exactly.
        try (InputStream in = new URL(url).openStream()) {
            assertArrayEquals(in.readAllBytes(), java.nio.file.Files.readAllBytes(saved.toPath()));
        }
        assertEquals(0, descriptorsOn(saved));
    }

    @Test
    public void savingRefusesWithTheCodeOfEachCheck() {
        try {
            // An empty byte array is refused as an illegal file while storage is still mounted, so
            // this case checks the content test alone.
            FileUtil.saveGif2Sdcard("a.gif", new byte[0]);
            // AssertionError is not a JokerException, so reaching this line fails the test instead
            // of being swallowed by the catch.
            throw new AssertionError();
        } catch (JokerException e) {
            assertEquals(JokerException.ERROR_CODE_ILLEGAL_FILE, e.getErrorCode());
        }
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        try {
            FileUtil.saveGif2Sdcard("a.gif", new byte[] { 1 });
            throw new AssertionError();
        } catch (JokerException e) {
            assertEquals(JokerException.ERROR_CODE_SDCARD_UNAVAILABLE, e.getErrorCode());
            // asString maps the unavailable-storage code to its user-facing message.
            assertEquals("存储卡不可用", JokerException.asString(e.getErrorCode()));
        }
    }
}
