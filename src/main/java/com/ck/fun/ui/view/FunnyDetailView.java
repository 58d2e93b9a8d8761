/*
 * Shows one joke in full with its comment list and an input box for new comments. fillData binds
 * the item view and builds a CommentAdapter. The adapter's list comes from the joke's own comments
 * or from the shared memory cache, and the server is asked only when the cached list is empty and
 * the joke id is not in the static set of ids already known to have no comments. Each request gets
 * an inner listener that captures the joke id and adapter at call time and compares the id with
 * mData.id, so item-specific updates are skipped once the view shows another joke. Publishing
 * needs a saved UserInfo, and pulling for more loads comments after the adapter's last one.
 */
package com.ck.fun.ui.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.android.volley.VolleyError;
import com.ralnevio.kzduanzi.R;
import com.ck.fun.api.BaseApi;
import com.ck.fun.api.FetchFunnyApi;
import com.ck.fun.data.CommentData;
import com.ck.fun.data.CommentDataWrap;
import com.ck.fun.data.FunnyData;
import com.ck.fun.data.UserInfo;
import com.ck.fun.preferences.Preferences;
import com.ck.fun.ui.activity.LoginActivity;
import com.ck.fun.ui.adapter.CommentAdapter;
import com.ck.fun.util.FunnyDataMemoryCache;
import com.ck.fun.util.JLog;

import java.util.LinkedList;
import java.util.List;

public class FunnyDetailView extends RelativeLayout implements View.OnClickListener, DialogInterface.OnDismissListener,
        ScrollViewProxy.OnRefreshListener {
    
    /**
     * Static set of joke ids whose first fetch came back with an empty list, shared by all
     * instances and never cleared here, so reopening such a joke shows the sofa placeholder
     * without another request.
     */
    private static LinkedList<Integer> JUST_EMPTY_COMMENT = new LinkedList<Integer>();
    
    private FunnyItemView       mFunnyItemView;
    private ExactlyListView     mListView;
    private EditText            mCommentEdit;
    private View                mPublishBtn;
    private FunnyData           mData;
    private FetchFunnyApi       mApi;
    private CommentAdapter      mCommentAdapter;
    
    private ProgressDialog      mProgressDialog;
    
    private ScrollViewProxy     mScrollView;
    private View                mCommentTitle;
    private View                mEmptyView;
    
    /**
     * Shared singleton; its comments are used when the joke data itself carries none.
     */
    private FunnyDataMemoryCache mCache = FunnyDataMemoryCache.getInstance();
    
    public FunnyDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    /**
     * Must run before fillData, since fillData and every listener use these child views. Attaching
     * mEmptyView lets the list show it only while the adapter has no rows. Any dismissal of the
     * progress dialog, by the user or by a response listener, cancels the pending submission.
     */
    @Override
    protected void onFinishInflate() {
        mFunnyItemView = (FunnyItemView) findViewById(R.id.funny_item_view);
        mListView = (ExactlyListView) findViewById(R.id.comment_list);
        mCommentEdit = (EditText) findViewById(R.id.funny_item_input_comment);
        mPublishBtn = findViewById(R.id.funny_item_publish_comment);
        mScrollView = (ScrollViewProxy) findViewById(R.id.funny_item_scroll);
        mCommentEdit.addTextChangedListener(new CommentTextWatcher());
        mCommentTitle = findViewById(R.id.comment_list_title);
        mEmptyView = findViewById(android.R.id.empty);
        mListView.setEmptyView(mEmptyView);
        mScrollView.setOnRefreshListener(this);
        mPublishBtn.setOnClickListener(this);
        
        mProgressDialog = new ProgressDialog(getContext());
        mProgressDialog.setTitle("请稍候");
        mProgressDialog.setOnDismissListener(this);
    }
    
    /**
     * The comment title is hidden first and is shown again only when comments actually arrive, so
     * a title from a previous joke never stays on screen.
     */
    public void fillData(int position, FunnyData data, FetchFunnyApi api) {
        mApi = api;
        mCommentTitle.setVisibility(View.GONE);
        mData = data;
        mFunnyItemView.fillData(data, true, true);
        mFunnyItemView.setPosition(position);
        initCommentAdapter(data, api);
        mScrollView.hideMoreContent();
    }
    
    /**
     * R.id.empty_loading shows the spinner, R.id.empty_sofa shows the no-comments placeholder, and
     * any other value (the fetch error path passes -1) hides both, which leaves the empty area
     * blank.
     */
    private void switchEmptyView(int which) {
        View loading = mEmptyView.findViewById(R.id.empty_loading);
        View sofa = mEmptyView.findViewById(R.id.empty_sofa);
        
        switch (which) {
        case R.id.empty_loading:
            sofa.setVisibility(GONE);
            loading.setVisibility(VISIBLE);
            break;

        case R.id.empty_sofa:
            sofa.setVisibility(VISIBLE);
            loading.setVisibility(GONE);
            break;
            
        default:
            loading.setVisibility(GONE);
            sofa.setVisibility(GONE);
            break;
        }
    }
    
    /**
     * When the joke carries comments (say 3), the adapter wraps that list, nothing is fetched and
     * the title stays hidden. Otherwise the cached list is used; with 0 items and an id not yet in
     * JUST_EMPTY_COMMENT a fetch fills this same adapter later, and in every other case the sofa
     * is selected, though a non-empty list keeps the empty view hidden anyway.
     */
    private void initCommentAdapter(FunnyData data, FetchFunnyApi api) {
        if (data.comment != null && data.comment.size() > 0) {
            mCommentAdapter = new CommentAdapter(getContext(), data.comment, false, false);
            mListView.setAdapter(mCommentAdapter);
            mScrollView.setAdapter(mCommentAdapter);
        } else {
            // The list's size is read below, so this call is relied on to return a list, empty
            // when nothing is cached.
            List<CommentData> list = mCache.getComments(data.id);
            mCommentAdapter = new CommentAdapter(getContext(), list, false, false);
            mListView.setAdapter(mCommentAdapter);
            mScrollView.setAdapter(mCommentAdapter);
            if (list.size() > 0) {
                mCommentTitle.setVisibility(View.VISIBLE);
                scrollToFirstComment();
            }
            
            if (list.size() == 0 && !JUST_EMPTY_COMMENT.contains(data.id)) {
                api.fetchComment(data.id, new FetchCommentResponse(data.id, mCommentAdapter));
            } else {
                switchEmptyView(R.id.empty_sofa);
            }
        }
    }
    
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }
    
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
    
    @Override
    public void onClick(View v) {
        // Without saved user info the login screen opens and the typed text stays in the box for a
        // later attempt.
        if (v == mPublishBtn) {
            UserInfo info = Preferences.getUserInfo();
            if (info == null) {
                Intent i = new Intent(getContext(), LoginActivity.class);
                getContext().startActivity(i);
            } else {
                submitComment();
            }
        }
    }
    
    /**
     * Whitespace-only input is ignored without any feedback. The joke id and adapter are captured
     * now so the response can tell whether the view has moved on to another joke.
     */
    private void submitComment() {
        String content = mCommentEdit.getText().toString().trim();
        if (!TextUtils.isEmpty(content)) {
            mProgressDialog.show();
            SubmitCommentResultListener result = new SubmitCommentResultListener(mData.id, mCommentAdapter, mCommentEdit);
            mApi.publishComment(mData.id, content, result);
            mCommentEdit.clearFocus();
        }
    }
    
    @Override
    public void onDismiss(DialogInterface dialog) {
        mApi.cancelSubmitComment();
    }
    
    /**
     * The next page is keyed by the id of the adapter's last comment, so paging continues from
     * whatever the list currently ends with.
     */
    @Override
    public void onRefreshMore() {
        CommentData comment = mCommentAdapter.getLastItem();
        mApi.fetchMoreComment(mData.id, comment.id, new OnGetMoreCommentResponseListener(mData.id, mCommentAdapter));
    }
    
    private class CommentTextWatcher implements TextWatcher {
        
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
        
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {}
        
        /**
         * The comment icon shows on the left only while the box is empty. Bounds are set by hand
         * because setCompoundDrawables draws nothing for a drawable without bounds.
         */
        @Override
        public void afterTextChanged(Editable s) {
            if (s.toString().length() == 0) {
                Drawable leftDrawable = getResources().getDrawable(R.drawable.ic_comment);
                leftDrawable.setBounds(0, 0, leftDrawable.getIntrinsicWidth(), leftDrawable.getIntrinsicHeight());
                mCommentEdit.setCompoundDrawables(leftDrawable, null, null, null);
            } else {
                mCommentEdit.setCompoundDrawables(null, null, null, null);
            }
        }
    }
    
    /**
     * Handles the publish result; the dialog is dismissed on both success and error, which also
     * triggers onDismiss.
     */
    private class SubmitCommentResultListener implements BaseApi.ResponseListener<CommentDataWrap> {
        private final CommentAdapter adapter;
        private final int funnyId;
        private final EditText commentInput;

        public SubmitCommentResultListener(int funnyId, CommentAdapter adapter, EditText edit) {
            this.funnyId = funnyId;
            this.adapter = adapter;
            this.commentInput = edit;
        }

        @Override
        public void onResponse(CommentDataWrap response) {
            if (mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }

            // The user's total is raised, and the item's count while this view still shows it. The
            // user info is saved so the new total outlasts this screen.
            if (response.isSuccess()) {
                UserInfo info = Preferences.getUserInfo();
                info.commentCount++;
                if (funnyId == mData.id) {
                    mData.commentCount++;
                }

                JLog.d("submit comment ... comment count = " + info.commentCount);
                // refreshCommentCount reads mData.commentCount, so the shown count changes only
                // when the response belongs to the joke still on screen.
                mFunnyItemView.refreshCommentCount();
                Preferences.saveUserInfo(info);

                if (funnyId == mData.id) {
                    // The keyboard is hidden, the input cleared and the list redrawn only when the
                    // server returned at least one comment, and the view then scrolls to the top
                    // of the list.
                    if (response.comment != null && response.comment.size() > 0) {
                        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(
                                Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(getWindowToken(), 0);
                        commentInput.getText().clear();
                        adapter.notifyDataSetChanged();
                        mScrollView.smoothScrollTo(0, mListView.getTop());
                    }
                }
            }
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            JLog.e("publish comment failed ...", error);
            if (mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
        }
    }
    
    /**
     * Handles a further page of comments started by onRefreshMore.
     */
    private class OnGetMoreCommentResponseListener implements BaseApi.ResponseListener<CommentDataWrap> {
        private final CommentAdapter adapter;
        private final int funnyId;

        public OnGetMoreCommentResponseListener(int funnyId, CommentAdapter adapter) {
            this.funnyId = funnyId;
            this.adapter = adapter;
        }

        @Override
        public void onResponse(CommentDataWrap response) {
            if (response.isSuccess()) {
                // For a stale response the page is dropped and the refresh state is left as is;
                // for the current joke the refresh always completes, even when the page is empty.
                if (funnyId == mData.id) {
                    if (response.comment != null && response.comment.size() > 0) {
                        adapter.appendComment(response.comment);
                        adapter.notifyDataSetChanged();
                    }
                    mScrollView.onRefreshComplete();
                }
            } else {
                // An unsuccessful response goes through the error path with the server's info as
                // message, so the refresh indicator still stops.
                onErrorResponse(new VolleyError(response.info));
            }
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            mScrollView.onRefreshComplete();
            JLog.e("get more comment error", error);
        }
    }
    
    /**
     * Handles the first comment load for a joke whose data and cache had none.
     */
    private class FetchCommentResponse implements BaseApi.ResponseListener<CommentDataWrap> {

        private final int funnyDataId;
        private final CommentAdapter mAdapter;
        
        public FetchCommentResponse(int funnyDataId, CommentAdapter adapter) {
            this.funnyDataId = funnyDataId;
            this.mAdapter = adapter;
        }

        @Override
        public void onResponse(CommentDataWrap response) {
            if (response.isSuccess()) {
                if (funnyDataId == mData.id) {
                    if (response != null && response.comment != null) {
                        if (response.comment.size() == 0) {
                            // Recording the id here is what stops initCommentAdapter from fetching
                            // this joke again.
                            JUST_EMPTY_COMMENT.add(funnyDataId);
                        }
                        // The adapter's content is replaced, not appended, because this is the
                        // first page.
                        mAdapter.resetComment(response.comment);
                        if (response.comment.size() > 0) {
                            mCommentTitle.setVisibility(View.VISIBLE);
                            scrollToFirstComment();
                        } else {
                            switchEmptyView(R.id.empty_sofa);
                        }
                    }
                }
            } else {
                onErrorResponse(new VolleyError(response.info));
            }
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            // On failure both loading and sofa are hidden, so the area shows neither a spinner nor
            // a no-comments message.
            switchEmptyView(-1);
            JLog.e("load comment failed ", error);
        }
    }
    
    /**
     * Posted to the list's queue so the scroll runs after layout, when mListView.getTop() reflects
     * where the list was placed; read straight away it may not yet match the new content.
     */
    private void scrollToFirstComment() {
        mListView.post(new Runnable() {
            
            @Override
            public void run() {
                JLog.d("scroll to :" + mListView.getTop());
                mScrollView.smoothScrollTo(mScrollView.getScrollX(), mListView.getTop());
            }
        });
    }

}
