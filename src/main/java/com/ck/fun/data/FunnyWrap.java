/*
 * Holds one page of jokes with its paging fields, and merges an older page into the current one.
 */
package com.ck.fun.data;

import java.util.ArrayList;
import java.util.List;

public class FunnyWrap extends Result {

    private static final long serialVersionUID = -6196473325489443947L;
    /** 最后的时间 */
    public long lasttime;
    /** 用来记录当前的页码 */
    public int page;
    public int count;
    /** 每页的数量 */
    public int pagesize;
    /** 笑话数据 */
    public List<FunnyData> list = new ArrayList<FunnyData>();

    /**
     * Keeps the new items first and appends old ones not already present by id until the list
     * reaches maxSize. For example, 3 new items, maxSize 5 and 4 old items, one of which repeats a
     * new id, add two old items. An empty or null list adopts oldData.list itself with no cap, and
     * a list already at maxSize is left as is.
     */
    public void merge(FunnyWrap oldData, int maxSize) {
        if (oldData != null) {
            if (list == null || list.size() == 0) {
                list = oldData.list;
            } else {
                if (list.size() < maxSize) {
                    for (int i = 0; i < oldData.list.size(); i++) {
                        if (list.size() >= maxSize) {
                            break;
                        }

                        FunnyData f = oldData.list.get(i);
                        if (!list.contains(f) && f != null) {
                            list.add(f);
                        }
                    }
                }
            }
        }
    }
}
