/*
 * Robolectric tests for the home screen's view pager, checking that the featured tab fills from
 * the server at start and that another tab loads only once it is selected. rowText and pageList
 * are public so the fragment tests can reuse them to reach a tab's list and read a row.
 */
package com.ck.fun.ui.activity;

import static org.junit.Assert.assertEquals;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ck.fun.ServerTestBase;
import com.ralnevio.kzduanzi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeTest extends ServerTestBase {

    /** The text of the row at adapter position pos (list position pos + 1, after the header). */
    public static String rowText(ListView list, int pos) {
        // getChildAt counts only visible children, so the first visible position is subtracted;
        // the +1 skips the header. For example, pos 0 with nothing scrolled reads child 1. A row
        // that is scrolled off gives null.
        View row = list.getChildAt(pos + 1 - list.getFirstVisiblePosition());
        return row == null ? null : ((TextView) row.findViewById(R.id.funny_item_text)).getText().toString();
    }

    /** The list of the tab at page (0 featured, 1 image, 2 text). */
    public static ListView pageList(Home home, int page) {
        // The pager stores each page fragment under the tag "android:switcher:<pager id>:<page>",
        // which is the tag format of FragmentPagerAdapter. If that page's fragment has not been
        // created yet, the lookup returns null and this throws.
        return (ListView) home.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.home_view_pager + ":" + page).getView()
                .findViewById(R.id.funny_list_view);
    }

    @Test
    public void startShowsFeaturedListFromServer() {
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        ListView list = pageList(home, 0);
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 10);
        assertEquals("我说我要早睡，结果手机说：再看一集。", rowText(list, 0));
    }

    @Test
    public void selectingATabLoadsThatTab() {
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        ListView text = pageList(home, 2);
        idleUntil(() -> pageList(home, 0).getAdapter() != null);
        // The text tab's list has no adapter until its page is selected, which shows tabs are
        // loaded lazily.
        assertEquals(null, text.getAdapter());
        ((ViewPager) home.findViewById(R.id.home_view_pager)).setCurrentItem(2);
        idleUntil(() -> text.getAdapter() != null && text.getAdapter().getCount() > 10);
        assertEquals("我家猫每天都准时叫我起床，然后回去接着睡。", rowText(text, 0));
    }
}
