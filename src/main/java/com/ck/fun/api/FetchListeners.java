/*
 * Decorators for network response callbacks that run a side step on the delivered data and then
 * forward the same success or error to a wrapped caller listener, which may be null. Each wrapper
 * holds one downstream listener, so wrappers can be nested by passing one as the listener of
 * another, and a response passes through each side step in nesting order. The side steps drop null
 * items from a list, fan a result out to a second observer, refresh the shared
 * FunnyDataMemoryCache singleton, or merge a list into a SerializableDiskCache file. Errors are
 * only passed on unchanged, except that a failed comment submission is turned into a VolleyError.
 */
package com.ck.fun.api;

import com.android.volley.VolleyError;
import com.ck.fun.Joker;
import com.ck.fun.api.BaseApi.ResponseListener;
import com.ck.fun.data.CommentData;
import com.ck.fun.data.CommentDataWrap;
import com.ck.fun.data.FunnyData;
import com.ck.fun.data.FunnyType;
import com.ck.fun.data.FunnyWrap;
import com.ck.fun.data.Result;
import com.ck.fun.data.UserInfo;
import com.ck.fun.preferences.Preferences;
import com.ck.fun.util.FunnyDataMemoryCache;
import com.ck.fun.util.SerializableDiskCache;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * 获取服务器响应的一些监听器实现的封装，参考 {@link FetchListeners.FilterIllegalResultListener}
 */
public final class FetchListeners {
    /**
     * Holds only nested static classes, so it is never instantiated.
     */
    private FetchListeners() {
    }

    /**
     * 过滤 list 列表中为空的对象，比如返回的 list 集合为：
     *
     * { "joke": [{ "id": "123", "time": "1420686000", "content": "" }, null,
     * { "id": "567", "time": "1420689600", "content": "sss" }, null] }
     *
     * 服务器可能返回 null 值，此时需要将这些 null 过滤掉
     *
     */
    public static class FilterIllegalResultListener implements ResponseListener<FunnyWrap> {
        private final ResponseListener<FunnyWrap> listener;

        /**
         * @param listener 调用者关注是否请求成功或是失败的一个监听器
         */
        public FilterIllegalResultListener(ResponseListener<FunnyWrap> listener) {
            this.listener = listener;
        }

        @Override
        public void onResponse(FunnyWrap response) {
            // A null response or null list skips filtering and is forwarded as it is.
            if (response != null && response.list != null) {
                // Builds a new list of the non-null items in their original order, e.g. [a, null,
                // b, null] becomes [a, b]; an all-null list becomes empty.
                LinkedList<FunnyData> filters = new LinkedList<FunnyData>();
                FunnyData funnyData;
                for (int i = 0, N = response.list.size(); i < N; ++i) {
                    funnyData = response.list.get(i);
                    if (funnyData != null) {
                        filters.offer(funnyData);
                    }
                }
                // The response's list is replaced in place, so every later listener in the chain
                // sees only the filtered list.
                response.list = filters;
            }
            if (listener != null) {
                listener.onResponse(response);
            }
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            if (listener != null) {
                listener.onErrorResponse(error);
            }
        }
    }

    /**
     * 观察者 fetch result，同时通知调用者的监听器和一个观察者监听器，观察者与调用者相同时只通知一次
     *
     */
    public static class ObserverFetchResultListener implements ResponseListener<FunnyWrap> {
        private final ResponseListener<FunnyWrap> listener;
        private final ResponseListener<FunnyWrap> observer;

        /**
         * @param listener 调用者关注是否请求成功或是失败的一个监听器
         * @param observer 观察者 listener
         */
        public ObserverFetchResultListener(ResponseListener<FunnyWrap> listener, ResponseListener<FunnyWrap> observer) {
            this.listener = listener;
            this.observer = observer;
        }

        @Override
        public void onResponse(FunnyWrap response) {
            if (listener != null) {
                listener.onResponse(response);
            }
            // Compared by identity: the same instance is notified once, while two distinct but
            // equal listeners both run. The caller's listener always goes before the observer, and
            // a null listener still lets the observer run.
            if (observer != null && observer != listener) {
                observer.onResponse(response);
            }
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            if (listener != null) {
                listener.onErrorResponse(error);
            }
            // Same identity rule and order as for successful responses.
            if (observer != null && observer != listener) {
                observer.onErrorResponse(error);
            }
        }
    }

    /**
     * 获取笑话数据之后，将笑话数据加入内存缓存的监听器
     * 
     *@see FunnyDataMemoryCache#appendFunnyData(FunnyType, java.util.List)
     *
     */
    public static class FunnyDataMemoryCacheResult implements ResponseListener<FunnyWrap> {
        private ResponseListener<FunnyWrap> listener;
        /**
         * true replaces what is cached for type with this response; false appends after what is
         * already cached.
         */
        private boolean isCleanCache;
        private final FunnyType type;

        /**
         * @param type
         *            拉取的 funny 类型
         * @param listener
         *            请求成功或是失败的回复监听
         * @param isCleanCache
         *            true: 清除缓存，重新插入服务器返回的数据
         */
        public FunnyDataMemoryCacheResult(FunnyType type, ResponseListener<FunnyWrap> listener, boolean isCleanCache) {
            this.listener = listener;
            this.isCleanCache = isCleanCache;
            this.type = type;
        }

        @Override
        public void onResponse(FunnyWrap response) {
            // With a null response or null list the cache is left alone, not even cleared; an
            // empty list with isCleanCache still clears it.
            if (response != null && response.list != null) {
                FunnyDataMemoryCache cache = FunnyDataMemoryCache.getInstance();
                if (isCleanCache) {
                    cache.clearFunnyData(type);
                }
                // The cache is updated before the listener runs, so the listener can already read
                // the new data from it.
                cache.appendFunnyData(type, response.list);
            }
            if (listener != null) {
                listener.onResponse(response);
            }
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            if (listener != null) {
                listener.onErrorResponse(error);
            }
        }
    }

    /**
     * 拉取评论列表之后，将评论数据加入内存缓存的监听器
     * 
     * @see FetchFunnyDataAndCommentListener
     */
    public static class FetchCommentDataMemoryCacheResuListener implements ResponseListener<CommentDataWrap> {
        private final int funnyDataId;
        private final boolean needClear;
        private final ResponseListener<CommentDataWrap> listener;

        /**
         * @param funnyDataId
         *            笑话数据 id
         * @param needClear
         *            true : 先清空内存缓存中该笑话的评论，再添加新的评论 false: 直接在内存缓存后面追加
         * @param listener
         *            调用者拉取成功或是失败的回调
         */
        public FetchCommentDataMemoryCacheResuListener(int funnyDataId, boolean needClear,
                ResponseListener<CommentDataWrap> listener) {
            this.funnyDataId = funnyDataId;
            this.needClear = needClear;
            this.listener = listener;
        }

        @Override
        public void onResponse(CommentDataWrap response) {
            // Same rule as the joke cache: a null response or null comment list leaves the
            // comments cached for funnyDataId untouched, and clearing happens only right before an
            // append.
            if (response != null && response.comment != null) {
                FunnyDataMemoryCache cache = FunnyDataMemoryCache.getInstance();
                if (needClear) {
                    cache.clearComment(funnyDataId);
                }
                cache.appendComments(funnyDataId, response.comment);
            }
            if (listener != null) {
                listener.onResponse(response);
            }
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            if (listener != null) {
                listener.onErrorResponse(error);
            }
        }
    }

    /**
     * 拉取笑话详情后将评论数据放入内存缓存并最终通知调用者
     * 
     */
    public static class FetchFunnyDataAndCommentListener implements ResponseListener<FunnyWrap> {
        private ResponseListener<FunnyWrap> listener;

        /**
         * @param listener 调用者的回调监听器
         */
        public FetchFunnyDataAndCommentListener(ResponseListener<FunnyWrap> listener) {
            this.listener = listener;
        }

        @Override
        public void onResponse(FunnyWrap response) {
            boolean isOk = response != null && response.list != null && response.list.size() > 0;
            // Only the first item's comments are cached, and only when there is at least one; an
            // empty or null comment list leaves any comments already cached for that id unchanged.
            if (isOk && response.list.get(0).comment != null && response.list.get(0).comment.size() > 0) {
                FunnyData funny = response.list.get(0);
                FunnyDataMemoryCache cache = FunnyDataMemoryCache.getInstance();
                // Clearing first makes the cache hold exactly the comments of this detail response
                // instead of adding them to an earlier fetch.
                cache.clearComment(funny.id);
                cache.appendComments(funny.id, funny.comment);
            }
            // 通知调用者
            if (listener != null) {
                listener.onResponse(response);
            }
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            if (listener != null) {
                listener.onErrorResponse(error);
            }
        }
    }

    /**
     * 提交评论之后，将数据插入内存缓存的监听器
     * 
     * @see FunnyDataMemoryCache#insertComment(int, CommentData)
     */
    public static class SubmitCommentMemoryCacheListener implements ResponseListener<Result> {
        private final String commentContent;
        private final int funnyDataId;
        /**
         * Typed for CommentDataWrap although this class handles a Result, because the success
         * callback delivers the comment built locally.
         */
        private final ResponseListener<CommentDataWrap> listener;

        /**
         * @param funnyDataId
         *            评论关联的笑话 id
         * @param commentContent
         *            评论文本内容
         * @param listener
         *            调用者的回调监听器
         */
        public SubmitCommentMemoryCacheListener(int funnyDataId, String commentContent,
                ResponseListener<CommentDataWrap> listener) {
            this.funnyDataId = funnyDataId;
            this.listener = listener;
            this.commentContent = commentContent;
        }

        @Override
        public void onResponse(Result response) {
            // On success the comment is made from the stored user info, put in the memory cache
            // and handed to the listener as a one-element CommentDataWrap, so the caller receives
            // the same shape as a comment fetch.
            if (response.isSuccess()) {
                CommentData data = buildCommentData(commentContent);
                FunnyDataMemoryCache cache = FunnyDataMemoryCache.getInstance();
                // insertComment is used here, whereas the fetch listeners use appendComments.
                cache.insertComment(funnyDataId, data);
                ArrayList<CommentData> list = new ArrayList<CommentData>();
                list.add(data);
                CommentDataWrap wrap = new CommentDataWrap();
                wrap.comment = list;
                if (listener != null) {
                    listener.onResponse(wrap);
                }
            } else {
                // 调用者一视同仁，提交错误等同于网络请求错误
                onErrorResponse(new VolleyError(response.error));
            }
        }

        /**
         * 构建一个评论数据{@link CommentData} 本地插入一个，不用再去服务器请求一次了
         * 
         * @param content 评论内容
         * @return {@link CommentData}
         */
        private CommentData buildCommentData(String content) {
            UserInfo info = Preferences.getUserInfo();
            CommentData data = new CommentData();
            data.avatar = info.avatar;
            data.defaultAvatarIndex = info.defaultAvatarIndex;
            // Integer division drops the milliseconds, e.g. 1420686000123 becomes 1420686000.
            data.commentTime = System.currentTimeMillis() / 1000; // 秒级时间戳
            data.content = content;
            data.funnyId = funnyDataId;
            data.nickName = info.nickName;
            return data;
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            if (listener != null) {
                listener.onErrorResponse(error);
            }
        }
    }

    /**
     * 拉取笑话数据之后，将数据存入硬盘作为缓存
     * 
     * @see SerializableDiskCache#saveObject(java.io.Serializable, String,
     *      android.content.Context)
     */
    public static class DiskCacheResult implements ResponseListener<FunnyWrap> {
        private ResponseListener<FunnyWrap> uiListener;
        private final String cacheName;

        /**
         * @param uiListener 调用者的监听器，用来刷新UI
         * @param cacheName
         *            缓存文件对应的类别
         */
        public DiskCacheResult(ResponseListener<FunnyWrap> uiListener, String cacheName) {
            this.uiListener = uiListener;
            this.cacheName = cacheName;
        }

        @Override
        public void onResponse(FunnyWrap response) {
            // The disk step runs directly in the callback, before the UI listener is told.
            mergeAndCache(cacheName, response);
            if (uiListener != null) {
                uiListener.onResponse(response);
            }
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            if (uiListener != null) {
                uiListener.onErrorResponse(error);
            }
        }

        private void mergeAndCache(String cacheName, FunnyWrap newFunnyData) {
            if (newFunnyData != null) {
                // Reads the list stored earlier under cacheName; a null result is treated as an
                // empty cache by isInvalidateCache.
                FunnyWrap cache = (FunnyWrap) SerializableDiskCache.readObject(cacheName, Joker.S_CONTEXT);
                // Decided before merge is called, so it compares the response's own first item
                // with the cache as read from disk.
                boolean invaldiateCache = isInvalidateCache(newFunnyData, cache);
                newFunnyData.merge(cache, 10);
                // The file is rewritten only when the cache was empty or the response starts with
                // a newer id; otherwise the merged data still reaches the UI listener but the disk
                // copy is kept.
                if (invaldiateCache) {
                    SerializableDiskCache.saveObject(newFunnyData, cacheName, Joker.S_CONTEXT);
                }
            }
        }

        /**
         * @param resp network return response
         * @param cache cache
         * 
         * @return true: cache is empty, or the id of the first response item is greater than the id of the first cache item
         */
        private boolean isInvalidateCache(FunnyWrap resp, FunnyWrap cache) {
            boolean result = false;
            // A null, empty or null-headed cache always counts as stale.
            if (cache == null || cache.list == null || cache.list.size() == 0 || cache.list.get(0) == null) {
                result = true;
            } else {
                // With a usable cache, an empty or null-headed response leaves result false, so
                // nothing is saved.
                if (resp != null && resp.list != null && resp.list.size() != 0 && resp.list.get(0) != null) {
                    long beginCacheId = cache.list.get(0).id;
                    long beginRespId = resp.list.get(0).id;
                    // Only the first ids are compared: cache 120 and response 135 gives true; a
                    // response starting at 120 or lower gives false.
                    result = beginCacheId < beginRespId;
                }
            }
            return result;
        }
    }
}
