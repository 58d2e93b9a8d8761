/*
 * Robolectric tests for a joke list fragment inside Home, covering disk-cache fallback,
 * pull-to-refresh, paging, laud and spurn with rollback, folded jokes, the offline retry view and
 * image rows. Each test selects a pager page and waits for the list to fill from the test server,
 * which the tests can edit or take down through sServer. Rows are read by adapter position, so the
 * list's single header is always skipped.
 */
package com.ck.fun.ui.fragment;

import static com.ck.fun.ui.activity.HomeTest.pageList;
import static com.ck.fun.ui.activity.HomeTest.rowText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.Animatable;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ck.fun.ServerTestBase;
import com.ck.fun.data.FunnyData;
import com.ck.fun.ui.activity.Home;
import com.lwz.demo.circularprogressbar.widget.RateTextCircularProgressBar;
import com.ralnevio.kzduanzi.R;

import net.frakbot.imageviewex.ImageViewEx;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
public class FunnyListTest extends ServerTestBase {

    /**
     * Selects the page before looking up its fragment, then waits until more than 10 entries are
     * shown.
     */
    private static ListView startAndLoad(Home home, int page) {
        ((ViewPager) home.findViewById(R.id.home_view_pager)).setCurrentItem(page);
        ListView list = pageList(home, page);
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 10);
        return list;
    }

    private static View row(ListView list, int pos) {
        // Converts an adapter position to a visible child, the same way as HomeTest.rowText; it
        // returns null for rows scrolled out of view.
        return list.getChildAt(pos + 1 - list.getFirstVisiblePosition());
    }

    @Test
    public void aListShowsItsDiskCacheFirstWhenTheServerIsDown() {
        // A first Home loads the image tab and is destroyed, leaving that tab's response in the
        // disk cache.
        ActivityController<Home> first = Robolectric.buildActivity(Home.class).setup();
        startAndLoad(first.get(), 1);
        first.pause().stop().destroy();

        sServer.setDown(true);
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        ((ViewPager) home.findViewById(R.id.home_view_pager)).setCurrentItem(1);
        ListView list = pageList(home, 1);
        // With the server down, entries can only come from the disk cache, so the wait is for more
        // than 2 entries rather than a full page.
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 2);
        assertEquals("假期余额不足", rowText(list, 0));
    }

    @Test
    public void pullDownRefreshesAndTheEndOfTheListLoadsTheOlderPage() {
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        ListView list = startAndLoad(home, 0);
        // Joke 12 is the first row, so changing its content on the server lets the test detect a
        // real refresh.
        sServer.getJoke(12).addProperty("content", "刷新后的段子");
        long t = SystemClock.uptimeMillis();
        // A synthesized drag from y 20 to y 300 over 150 ms pulls the list down far enough to
        // start a refresh.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 20, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 150, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 300, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 100, 300, 0));
        idleUntil(() -> "刷新后的段子".equals(rowText(list, 0)));

        // Scrolling near the end triggers the older page. The list then holds 14 entries, and list
        // position 12 becomes the joke with id 1.
        list.setSelection(9);
        idleUntil(() -> list.getAdapter().getCount() == 12 + 2);
        assertEquals(1, ((FunnyData) list.getItemAtPosition(12)).id);
    }

    @Test
    public void laudCountsAtOnceAndTheServerKeepsIt() {
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        ListView list = startAndLoad(home, 0);
        // Row 0 is joke 12, with 21 lauds before the click.
        View laud = row(list, 0).findViewById(R.id.funny_item_laud_layout);
        laud.performClick();
        idle();
        assertEquals("22", ((TextView) row(list, 0).findViewById(R.id.funny_item_laud)).getText().toString());
        // The count shows 22 and the button is disabled straight after the click, before the
        // server has answered.
        assertFalse(row(list, 0).findViewById(R.id.funny_item_laud_layout).isEnabled());
        // The test waits until the server's stored praise for joke 12 also reaches 22.
        idleUntil(() -> sServer.getJoke(12).get("praise").getAsInt() == 22);
    }

    @Test
    public void spurnIsUndoneWhenTheServerIsUnreachable() {
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        ListView list = startAndLoad(home, 0);
        // List position 1 holds the data of adapter row 0, because position 0 is the header.
        FunnyData data = (FunnyData) list.getItemAtPosition(1);
        sServer.setDown(true);
        row(list, 0).findViewById(R.id.funny_item_spurn_layout).performClick();
        // The spurn count is raised to 12 optimistically. The failed request then restores 11 and
        // clears alreadySpurned, and after the rebind the row shows 11 with the button enabled
        // again.
        assertEquals(12, data.unpraise);
        idleUntil(() -> data.unpraise == 11 && !data.alreadySpurned);
        idle();
        assertEquals("11", ((TextView) row(list, 0).findViewById(R.id.funny_item_spurn)).getText().toString());
        assertTrue(row(list, 0).findViewById(R.id.funny_item_spurn_layout).isEnabled());
    }

    @Test
    public void aFoldedJokeShowsItsTitleAndExpands() {
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        ListView list = startAndLoad(home, 0);
        // Scrolling to list position 6 brings adapter row 5, the folded joke, into view.
        list.setSelection(6);
        idle();
        View item = row(list, 5);
        assertEquals("单身的理由", ((TextView) item.findViewById(R.id.funny_item_title)).getText().toString());
        // A folded joke shows only its title and the expand link; the body is hidden.
        assertEquals(View.GONE, item.findViewById(R.id.funny_item_text).getVisibility());
        TextView expand = (TextView) item.findViewById(R.id.funny_item_click_all);
        expand.performClick();
        idle();
        assertEquals(View.VISIBLE, row(list, 5).findViewById(R.id.funny_item_text).getVisibility());
        assertEquals("收起", ((TextView) row(list, 5).findViewById(R.id.funny_item_click_all)).getText().toString());
        // The views are looked up again after each idle, because the list rebinds rows, and a
        // second click folds the joke again.
        row(list, 5).findViewById(R.id.funny_item_click_all).performClick();
        idle();
        assertEquals(View.GONE, row(list, 5).findViewById(R.id.funny_item_text).getVisibility());
    }

    @Test
    public void offlineViewRetriesOnceTheServerAnswers() {
        // With the server down from the start, the fragment shows its offline view in the list's
        // parent, not the list.
        sServer.setDown(true);
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        ListView list = pageList(home, 0);
        View offline = ((View) list.getParent()).findViewById(R.id.empty_offline);
        idleUntil(() -> offline.getVisibility() == View.VISIBLE);
        sServer.setDown(false);
        // Retry is clicked only after the server is back up, so this one retry has to fill the
        // list.
        offline.findViewById(R.id.btn_empty_retry).performClick();
        idleUntil(() -> list.getAdapter().getCount() > 10);
        assertEquals("我说我要早睡，结果手机说：再看一集。", rowText(list, 0));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void anImageShowsWithItsProgressRingAndAGifIsMarkedOnItsStillPreview() {
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        ListView list = startAndLoad(home, 1);
        idleUntil(() -> ((ImageViewEx) row(list, 1).findViewById(R.id.funny_item_img)).getDrawable() != null);
        RateTextCircularProgressBar ring = (RateTextCircularProgressBar) row(list, 1)
                .findViewById(R.id.funny_item_progress_bar);
        // Once the image is drawn, its progress ring reads 100 and the ring's layout is hidden.
        assertEquals(100, ring.getPercent());
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.funny_item_progress_bar_layout).getVisibility());
        list.setSelection(6);
        idle();
        // List position 6 is a GIF. Its row shows the GIF label, and its preview drawable is not
        // animatable, which means a still frame is shown.
        assertTrue(((FunnyData) list.getItemAtPosition(6)).isGif());
        assertEquals(View.VISIBLE, row(list, 5).findViewById(R.id.funny_item_img_label).getVisibility());
        ImageViewEx preview = (ImageViewEx) row(list, 5).findViewById(R.id.funny_item_img);
        idleUntil(() -> preview.getDrawable() != null);
        assertFalse(preview.getDrawable() instanceof Animatable);
    }
}
