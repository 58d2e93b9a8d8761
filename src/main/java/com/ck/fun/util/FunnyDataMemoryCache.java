/*
 * Process-wide singleton that holds joke lists per FunnyType and comment lists per joke id. Every
 * public method is synchronized on the instance, and lists are created lazily, so lookups never
 * return null. getComments hands out the live list itself, which is how a detail screen sees
 * comments that are inserted or appended later.
 */
package com.ck.fun.util;

import android.util.SparseArray;

import com.ck.fun.data.CommentData;
import com.ck.fun.data.FunnyData;
import com.ck.fun.data.FunnyType;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;

/**
 * 内存中的笑话列表（按类型）与评论列表（按笑话 id），列表页与详情页共用
 */
public class FunnyDataMemoryCache {
    private static final FunnyDataMemoryCache S_INSTANCE = new FunnyDataMemoryCache();

    private final EnumMap<FunnyType, List<FunnyData>> mFunnyData = new EnumMap<FunnyType, List<FunnyData>>(FunnyType.class);
    private final SparseArray<List<CommentData>> mComments = new SparseArray<List<CommentData>>();

    private FunnyDataMemoryCache() {
    }

    public static FunnyDataMemoryCache getInstance() {
        return S_INSTANCE;
    }

    public synchronized int size(FunnyType type) {
        return getList(type).size();
    }

    /**
     * @return 该位置的笑话，越界时为 null
     */
    public synchronized FunnyData getFunnyData(FunnyType type, int position) {
        List<FunnyData> list = getList(type);
        // Out-of-range positions, including negatives, return null instead of throwing.
        return position >= 0 && position < list.size() ? list.get(position) : null;
    }

    public synchronized void appendFunnyData(FunnyType type, List<FunnyData> datas) {
        if (datas != null) {
            getList(type).addAll(datas);
        }
    }

    public synchronized void clearFunnyData(FunnyType type) {
        getList(type).clear();
    }

    public synchronized void clearAll() {
        // Drops the list objects themselves, so lists obtained earlier from getComments are no
        // longer the ones held here.
        mFunnyData.clear();
        mComments.clear();
    }

    /**
     * @return 该笑话的评论列表，不会为 null；返回的就是缓存中的列表
     */
    public synchronized List<CommentData> getComments(int funnyId) {
        List<CommentData> list = mComments.get(funnyId);
        if (list == null) {
            list = new ArrayList<CommentData>();
            // Created and stored on first access, so even a read leaves an empty entry for that
            // id.
            mComments.put(funnyId, list);
        }
        return list;
    }

    public synchronized void appendComments(int funnyId, List<CommentData> comments) {
        if (comments != null) {
            getComments(funnyId).addAll(comments);
        }
    }

    public synchronized void clearComment(int funnyId) {
        getComments(funnyId).clear();
    }

    /** 新评论插在最前面 */
    public synchronized void insertComment(int funnyId, CommentData data) {
        // Index 0 keeps the newest comment at the front.
        getComments(funnyId).add(0, data);
    }

    /**
     * Not synchronized itself; every caller is a synchronized method.
     */
    private List<FunnyData> getList(FunnyType type) {
        List<FunnyData> list = mFunnyData.get(type);
        if (list == null) {
            list = new ArrayList<FunnyData>();
            mFunnyData.put(type, list);
        }
        return list;
    }
}
