/*
 * Tests two FetchListeners wrappers directly, without a server. DiskCacheResult merges a fetched
 * FunnyWrap with the one cached on disk under a name. FilterIllegalResultListener drops null
 * entries. The helpers build a wrap from ids, with null standing for a missing item, and read ids
 * back in order.
 */
package com.ck.fun.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.ck.fun.Joker;
import com.ck.fun.data.FunnyData;
import com.ck.fun.data.FunnyWrap;
import com.ck.fun.util.SerializableDiskCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FetchListenersTest {

    private static FunnyWrap wrap(Integer... ids) {
        FunnyWrap w = new FunnyWrap();
        w.list = new ArrayList<FunnyData>();
        for (Integer id : ids) {
            FunnyData d = null;
            if (id != null) {
                d = new FunnyData();
                d.id = id;
            }
            w.list.add(d);
        }
        return w;
    }

    private static List<Integer> ids(FunnyWrap w) {
        List<Integer> ids = new ArrayList<Integer>();
        for (FunnyData d : w.list) {
            ids.add(d == null ? null : d.id);
        }
        return ids;
    }

    private static FunnyWrap cached() {
        return (FunnyWrap) SerializableDiskCache.readObject("c", Joker.S_CONTEXT);
    }

    @Test
    public void diskCacheIsWrittenOnlyWhenEmptyOrOlderAndAlwaysMergedIntoTheReply() {
        BaseApi.SimpleResponseListener<FunnyWrap> ui = new BaseApi.SimpleResponseListener<FunnyWrap>();
        // With nothing cached yet, the first reply is written as is.
        new FetchListeners.DiskCacheResult(ui, "c").onResponse(wrap(5, 4));
        assertEquals(Arrays.asList(5, 4), ids(cached()));

        // The head 5 is not newer than the cached head 5, so the cache stays 5,4. The reply still
        // gets the cached 4 merged in, giving 5,3,4.
        FunnyWrap notNewer = wrap(5, 3);
        new FetchListeners.DiskCacheResult(ui, "c").onResponse(notNewer);
        assertEquals(Arrays.asList(5, 3, 4), ids(notNewer));
        assertEquals(Arrays.asList(5, 4), ids(cached()));

        // 7 is newer than the cached 5, so the new items go in front and the cache becomes
        // 7,6,5,4.
        new FetchListeners.DiskCacheResult(ui, "c").onResponse(wrap(7, 6));
        assertEquals(Arrays.asList(7, 6, 5, 4), ids(cached()));
    }

    @Test
    public void nullItemsAreFilteredOutInOrder() {
        final FunnyWrap[] got = new FunnyWrap[1];
        new FetchListeners.FilterIllegalResultListener(new BaseApi.SimpleResponseListener<FunnyWrap>() {
            @Override
            public void onResponse(FunnyWrap response) {
                got[0] = response;
            }
        }).onResponse(wrap(3, null, 2, null));
        assertEquals(Arrays.asList(3, 2), ids(got[0]));
        // The filter leaves the disk cache alone; nothing is stored under "c".
        assertNull(cached());
    }
}
