/*
 * Client for joke lists, single jokes and comments. Each request gets a chain of decorator
 * listeners from FetchListeners before the caller's listener runs. The chain can filter empty
 * results, write the disk cache, update the shared FunnyDataMemoryCache and notify the observer
 * for the type. A first page replaces the in-memory list and is saved to disk; later pages are
 * appended and also pushed to that type's observer. Comments are kept as one list per joke id in
 * the memory cache, which the detail screen and new comments share.
 */
package com.ck.fun.api;

import com.android.volley.VolleyError;
import com.ck.fun.Joker;
import com.ck.fun.api.FetchListeners.DiskCacheResult;
import com.ck.fun.api.FetchListeners.FetchCommentDataMemoryCacheResuListener;
import com.ck.fun.api.FetchListeners.FilterIllegalResultListener;
import com.ck.fun.api.FetchListeners.FunnyDataMemoryCacheResult;
import com.ck.fun.api.FetchListeners.ObserverFetchResultListener;
import com.ck.fun.api.FetchListeners.SubmitCommentMemoryCacheListener;
import com.ck.fun.consts.Const;
import com.ck.fun.data.CommentDataWrap;
import com.ck.fun.data.FunnyType;
import com.ck.fun.data.FunnyWrap;
import com.ck.fun.data.Result;
import com.ck.fun.data.UserInfo;
import com.ck.fun.preferences.Preferences;
import com.ck.fun.util.FunnyDataMemoryCache;
import com.ck.fun.util.JLog;
import com.ck.fun.util.SerializableDiskCache;

import java.util.EnumMap;
import java.util.Map;

/**
 * 笑话列表、单条笑话与评论的拉取；结果依次经过 {@link FetchListeners} 中的监听器
 */
public class FetchFunnyApi extends BaseApi {
    /** 各类型的观察者，所有实例共用 */
    private static final Map<FunnyType, ResponseListener<FunnyWrap>> S_OBSERVERS =
            new EnumMap<FunnyType, ResponseListener<FunnyWrap>>(FunnyType.class);

    /**
     * There is one observer slot per type, so registering again replaces the previous observer.
     */
    public void registerObserver(FunnyType type, ResponseListener<FunnyWrap> l) {
        synchronized (S_OBSERVERS) {
            S_OBSERVERS.put(type, l);
        }
    }

    public void unRegisterObserver(FunnyType type) {
        synchronized (S_OBSERVERS) {
            S_OBSERVERS.remove(type);
        }
    }

    /**
     * Uses the same lock. It returns null when nothing is registered, and that null is handed
     * straight to ObserverFetchResultListener.
     */
    private static ResponseListener<FunnyWrap> getObserver(FunnyType type) {
        synchronized (S_OBSERVERS) {
            return S_OBSERVERS.get(type);
        }
    }

    /**
     * 读取硬盘缓存的列表，放入内存缓存后通知调用者；没有缓存时回调 null
     */
    public void getFunnyListFromCache(FunnyType type, ResponseListener<FunnyWrap> l) {
        // Reads from disk on the calling thread, then feeds the memory cache listener with the
        // flag true, as getFunnyListFromNet does for a first page; getMoreFunnyData passes false.
        FunnyWrap wrap = (FunnyWrap) SerializableDiskCache.readObject(getCacheName(type), Joker.S_CONTEXT);
        new FunnyDataMemoryCacheResult(type, l, true).onResponse(wrap);
    }

    public void getFeaturedFunnyListFromNet(ResponseListener<FunnyWrap> l) {
        getFunnyListFromNet(FunnyType.FEATURED, l);
    }

    public void getImageFunnyListFromNet(ResponseListener<FunnyWrap> l) {
        getFunnyListFromNet(FunnyType.IMAGE, l);
    }

    public void getTextFunnyListFromNet(ResponseListener<FunnyWrap> l) {
        getFunnyListFromNet(FunnyType.TEXT, l);
    }

    public void getMoreFeaturedFunny(int lastId, ResponseListener<FunnyWrap> l) {
        getMoreFunnyData(FunnyType.FEATURED, lastId, l);
    }

    public void getMoreImageFunny(int lastId, ResponseListener<FunnyWrap> l) {
        getMoreFunnyData(FunnyType.IMAGE, lastId, l);
    }

    public void getMoreTextFunny(int lastId, ResponseListener<FunnyWrap> l) {
        getMoreFunnyData(FunnyType.TEXT, lastId, l);
    }

    /**
     * 最新一页：过滤空数据，与硬盘缓存合并保存，替换内存缓存，再通知调用者
     */
    private void getFunnyListFromNet(FunnyType type, ResponseListener<FunnyWrap> l) {
        // Order matters here. The filter runs first, so empty results never reach disk or memory;
        // then comes disk caching under the per-type name, then the memory cache, which finally
        // calls l.
        ResponseListener<FunnyWrap> chain = new FilterIllegalResultListener(new DiskCacheResult(
                new FunnyDataMemoryCacheResult(type, l, true), getCacheName(type)));
        // lastId 0 asks for the newest page.
        mRequestQueue.add(genGetRequest(getListUrl(type, 0), FunnyWrap.class, chain));
    }

    /**
     * 比 lastId 更早的一页，追加到内存缓存，并通知调用者与该类型的观察者
     */
    public void getMoreFunnyData(FunnyType type, int lastId, ResponseListener<FunnyWrap> l) {
        // There is no disk step here, so only first pages are persisted. The observer listener is
        // innermost, so it runs after the memory cache has been updated.
        ResponseListener<FunnyWrap> chain = new FilterIllegalResultListener(new FunnyDataMemoryCacheResult(type,
                new ObserverFetchResultListener(l, getObserver(type)), false));
        mRequestQueue.add(genGetRequest(getListUrl(type, lastId), FunnyWrap.class, chain));
    }

    /**
     * 最新的一页文字笑话，不进入任何缓存
     */
    public void getSingleTextFunnyFromNet(ResponseListener<FunnyWrap> l) {
        // Uses the same first-page URL as the TEXT list but wraps it only in the filter, so
        // neither the caches nor the observer see this result.
        mRequestQueue.add(genGetRequest(getListUrl(FunnyType.TEXT, 0), FunnyWrap.class,
                new FilterIllegalResultListener(l)));
    }

    /**
     * 评论放入内存缓存，回复中的 comment 换成缓存中的列表，详情页显示的与新评论插入的是同一个列表
     */
    public void getFunnyDataById(final int id, final ResponseListener<SingleFunnyData> l) {
        // GET_FUNNY_BY_ID is filled with the id and the parameter value that asks for the joke
        // together with its comments.
        String url = String.format(Const.ServerUrl.GET_FUNNY_BY_ID, id, Const.ParamValue.FUNNY_AND_COMMENT);
        mRequestQueue.add(genGetRequest(url, SingleFunnyData.class, new ResponseListener<SingleFunnyData>() {
            @Override
            public void onResponse(SingleFunnyData response) {
                if (response != null && response.comment != null) {
                    FunnyDataMemoryCache cache = FunnyDataMemoryCache.getInstance();
                    // Clearing before appending makes a reload replace the comments instead of
                    // duplicating them. Handing back the cached list lets later insertComment
                    // calls show up in whatever displays this response.
                    cache.clearComment(id);
                    cache.appendComments(id, response.comment);
                    response.comment = cache.getComments(id);
                }
                // Called even when the response is null or has no comments; in that case the cache
                // is left untouched.
                l.onResponse(response);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                l.onErrorResponse(error);
            }
        }));
    }

    public void fetchComment(int id, ResponseListener<CommentDataWrap> l) {
        String url = String.format(Const.ServerUrl.GET_FUNNY_BY_ID, id, Const.ParamValue.ONLEY_COMMENT);
        mRequestQueue.add(genGetRequest(url, CommentDataWrap.class,
                new FetchCommentDataMemoryCacheResuListener(id, true, l)));
    }

    /**
     * 更早的一页评论；调用者把它追加到显示的列表，也就是内存缓存中的那个列表
     */
    public void fetchMoreComment(int id, int lastCommentId, ResponseListener<CommentDataWrap> l) {
        // Adds last_id to the comments-only URL. Only the caller's own listener is used, so this
        // path does not touch the memory cache itself.
        String url = String.format(Const.ServerUrl.GET_FUNNY_BY_ID, id, Const.ParamValue.ONLEY_COMMENT) + "&"
                + Const.Param.LAST_ID + "=" + lastCommentId;
        mRequestQueue.add(genGetRequest(url, CommentDataWrap.class, l));
    }

    public void publishComment(int id, String content, ResponseListener<CommentDataWrap> l) {
        // genUserParam builds a fresh HashMap, so extra fields can be added to it.
        Map<String, String> param = genUserParam();
        param.put(Const.Param.FUNNY_ID, id + "");
        param.put(Const.Param.CONTENT, content);
        JLog.d("publish comment " + Const.ServerUrl.POST_COMMENT);
        // The reply is parsed as a plain Result; the comment id and content go to
        // SubmitCommentMemoryCacheListener together with l.
        mRequestQueue.add(genPostRequest(Const.ServerUrl.POST_COMMENT, Result.class, param,
                new SubmitCommentMemoryCacheListener(id, content, l)));
    }

    public void cancelSubmitComment() {
        // Cancels by the POST_COMMENT URL, which is the same string the submit request is posted
        // to.
        cancelRequest(Const.ServerUrl.POST_COMMENT);
    }

    public void getMyComments(ResponseListener<CommentDataWrap> l) {
        mRequestQueue.add(genPostRequest(Const.ServerUrl.MY_COMMENT, CommentDataWrap.class, genUserParam(), l));
    }

    public void getMoreMyComments(int lastId, ResponseListener<CommentDataWrap> l) {
        Map<String, String> param = genUserParam();
        param.put(Const.Param.LAST_ID, lastId + "");
        mRequestQueue.add(genPostRequest(Const.ServerUrl.MY_COMMENT, CommentDataWrap.class, param, l));
    }

    private Map<String, String> genUserParam() {
        UserInfo info = Preferences.getUserInfo();
        // Seconds since the epoch. This one value is both hashed by sign and sent as the time
        // parameter, so the two always match.
        long timestamp = System.currentTimeMillis() / 1000;
        return genDefaultPostParam(info, timestamp, sign(info, timestamp));
    }

    private static String getListUrl(FunnyType type, int lastId) {
        // Example: a type with ordinal 1 and lastId 0 gives FETCH_FEATURED_FUNNY_LIST + "type=1&"
        // + LAST_ID + "=0". The type goes out as its ordinal, so reordering the FunnyType
        // constants changes the value sent.
        return Const.ServerUrl.FETCH_FEATURED_FUNNY_LIST + "type=" + type.ordinal() + "&" + Const.Param.LAST_ID + "="
                + lastId;
    }

    private static String getCacheName(FunnyType type) {
        // Gives names such as funny_cache_TEXT, so renaming an enum constant leaves its earlier
        // cache file unread.
        return "funny_cache_" + type.name();
    }
}
