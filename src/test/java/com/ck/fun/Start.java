/*
 * Boots Home against the local server that ServerTestBase starts for each test. It polls the
 * looper until the first page's adapter holds more than ten items. Then it walks the rows through
 * HomeTest's helpers, and finally draws the laid-out window into a bitmap.
 */
package com.ck.fun;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ListView;

import com.ck.fun.ui.activity.Home;
import com.ck.fun.ui.activity.HomeTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app as its users run it here: the API stand-in on a free loopback port, the JVM's
 * proxy pointed at it, Home launched under Robolectric. Prints the featured rows and saves a
 * screenshot to target/home.png. Run with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start extends ServerTestBase {

    @Test
    public void start() throws Exception {
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        ListView list = HomeTest.pageList(home, 0);
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 10);
        // i < count - 2, so the last two rows are never printed, and the walk also stops at the
        // first row whose text is null.
        for (int i = 0; i + 1 < list.getCount() - 1 && HomeTest.rowText(list, i) != null; i++) {
            System.out.println("row " + i + ": " + HomeTest.rowText(list, i));
        }
        View root = home.getWindow().getDecorView();
        // NATIVE graphics mode makes draw produce real pixels; the bitmap takes the decor view's
        // laid-out size.
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(shot));
        // FileOutputStream does not create directories, so target must already exist.
        try (FileOutputStream out = new FileOutputStream("target/home.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: target/home.png");
    }
}
