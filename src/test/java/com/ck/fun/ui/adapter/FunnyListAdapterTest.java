/*
 * Unit tests for FunnyListAdapter's load-more trigger and its optimistic praise. Each adapter is
 * built from synthetic jokes that are also appended to the shared memory cache. A counter records
 * every load-more request, and the praise test waits for the server's refusal to be rolled back.
 */
package com.ck.fun.ui.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.widget.FrameLayout;

import com.ck.fun.ServerTestBase;
import com.ck.fun.data.FunnyData;
import com.ck.fun.data.FunnyType;
import com.ck.fun.util.FunnyDataMemoryCache;
import com.ralnevio.kzduanzi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FunnyListAdapterTest extends ServerTestBase {
    /**
     * JUnit creates a new test instance for each test, so every test gets its own activity and its
     * own request count of zero.
     */
    private final Activity mActivity = Robolectric.buildActivity(Activity.class).setup().get();
    private int mRequests;

    /**
     * Builds count jokes whose ids fall from firstId down to firstId - count + 1, each with praise
     * 3, for example ids 10 down to 1 for (10, 10).
     */
    private FunnyListAdapter adapter(int count, int firstId) {
        List<FunnyData> list = new ArrayList<FunnyData>();
        for (int i = 0; i < count; i++) {
            FunnyData d = new FunnyData();
            d.id = firstId - i;
            d.content = "joke " + d.id;
            d.praise = 3;
            list.add(d);
        }
        // The jokes also go into the memory cache under TEXT, which the adapter may consult as
        // well as its own list.
        FunnyDataMemoryCache.getInstance().appendFunnyData(FunnyType.TEXT, list);
        FunnyListAdapter adapter = new FunnyListAdapter(list, mActivity, FunnyType.TEXT);
        adapter.setOnLoadMoreListener(() -> mRequests++);
        return adapter;
    }

    @Test
    public void moreIsAskedForWithinFourRowsOfTheEndOfAFullPage() {
        FunnyListAdapter adapter = adapter(10, 10);
        FrameLayout parent = new FrameLayout(mActivity);
        // With 10 rows, position 5 is five from the end and triggers nothing, while position 6 is
        // four from the end and asks for more once.
        adapter.getView(5, null, parent);
        assertEquals(0, mRequests);
        adapter.getView(6, null, parent);
        assertEquals(1, mRequests);
        // Once load-more is disabled, even the last row adds no request.
        adapter.enableLoadMore(false);
        adapter.getView(9, null, parent);
        assertEquals(1, mRequests);

        FunnyDataMemoryCache.getInstance().clearAll();
        // After the cache is cleared, a 9-row list is shorter than a full page of 10, so binding
        // its last row still asks for nothing.
        adapter(9, 9).getView(8, null, parent);
        assertEquals(1, mRequests);
    }

    @Test
    public void aLaudTheServerRefusesIsUndone() {
        FunnyListAdapter adapter = adapter(1, 999);
        FunnyData data = adapter.getItem(0);
        adapter.getView(0, null, new FrameLayout(mActivity)).findViewById(R.id.funny_item_laud_layout).performClick();
        // The click raises praise to 4 at once, before any answer; the server refuses id 999, and
        // the count drops back to 3 with the lauded flag cleared.
        assertEquals(4, data.praise);
        idleUntil(() -> data.praise == 3);
        assertFalse(data.alreadyLauded);
    }
}
