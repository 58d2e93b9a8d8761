/*
 * Shows the signed-in user's comments in a CustomAppListView, fetched through FetchFunnyApi when
 * the screen opens. The first response replaces the adapter and the count text. Later pages are
 * requested when the list reports refresh status 1; they are fetched after the id of the last
 * adapter item and appended. One shared empty view switches between loading, offline and empty
 * states, and its retry button reloads the first page. Tapping a comment opens its joke in
 * FunnyDetailViewPagerActivity.
 */
package com.ck.fun.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.ralnevio.kzduanzi.R;
import com.ck.fun.api.BaseApi;
import com.ck.fun.api.FetchFunnyApi;
import com.ck.fun.data.CommentData;
import com.ck.fun.data.CommentDataWrap;
import com.ck.fun.ui.adapter.CommentAdapter;
import com.ck.fun.ui.view.CustomAppListView;
import com.ck.fun.util.JLog;

import java.util.List;

public class MyCommentActivity extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener, CustomAppListView.OnRefreshListener {

	private CustomAppListView mListView;
	private View mBack;
	private TextView mCommentCount;
	private View mBtnRetryLoadData;
	private View mEmptyView;
	
	private CommentAdapter mAdapter;

	private FetchFunnyApi mApi = new FetchFunnyApi();

	@Override
	protected void onCreate(Bundle b) {
		super.onCreate(b);
		setContentView(R.layout.my_comment_list);
		initWidgets();
		getCommentDatas();
	}

	private void initWidgets() {
		mBack = findViewById(R.id.actionbar_back);
		mBack.setOnClickListener(this);
		mListView = (CustomAppListView) findViewById(R.id.my_comment_list_view);
		mEmptyView = findViewById(android.R.id.empty);
		mBtnRetryLoadData = mEmptyView.findViewById(R.id.btn_empty_retry);
		mListView.setEmptyView(mEmptyView);
		mCommentCount = (TextView) findViewById(R.id.my_comment_count);

		((TextView) findViewById(R.id.actionbar_title))
				.setText(R.string.my_comment);
		
		mListView.lock();

		mBtnRetryLoadData.setOnClickListener(this);
		mListView.setOnItemClickListener(this);
		mListView.SetOnRefreshListener(this);
	}

	/**
	 * Shows exactly one of the three child views; any other id leaves their visibility unchanged.
	 */
	private void displayEmptyView(int which) {
		View loading = mEmptyView.findViewById(R.id.empty_loading);
		View offLine = mEmptyView.findViewById(R.id.empty_offline);
		View empty = mEmptyView.findViewById(R.id.empty_empty);
		switch (which) {
		case R.id.empty_loading:
			loading.setVisibility(View.VISIBLE);
			offLine.setVisibility(View.GONE);
			empty.setVisibility(View.GONE);
			break;
		case R.id.empty_offline:
			offLine.setVisibility(View.VISIBLE);
			empty.setVisibility(View.GONE);
			loading.setVisibility(View.GONE);
			break;
		case R.id.empty_empty:
			empty.setVisibility(View.VISIBLE);
			offLine.setVisibility(View.GONE);
			loading.setVisibility(View.GONE);
			break;
		default:
			break;

		}
	}

	private void getCommentDatas() {
		// false makes the result replace the list instead of appending to it.
		mApi.getMyComments(new CommentResponseListener(false));
	}

	@Override
	public void onClick(View v) {
		if (v == mBtnRetryLoadData) {
			displayEmptyView(R.id.empty_loading);
			getCommentDatas();
		} else if (v == mBack) {
			finish();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// List positions run one ahead of adapter indices: position 1 reads adapter item 0.
		CommentData comment = mAdapter.getItem(position - 1);
		Intent intent = new Intent(this, FunnyDetailViewPagerActivity.class);
		intent.setAction(FunnyDetailActivity.ACTION_DISPLAY_ID);
		intent.putExtra(FunnyDetailActivity.EXTRA_DISPLAY_ID, comment.funnyId);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}

	@Override
	public void onRefresh(int status) {
		if (status == 1) {
			// The paging key is the id of the last loaded item, narrowed to int; with 20 items,
			// for example, it is getItemId(19). It needs mAdapter to have been set by a first
			// successful load.
			long lastId = mAdapter.getItemId(mAdapter.getCount() - 1);
			mApi.getMoreMyComments((int) lastId, new CommentResponseListener(
					true));
		}
	}

	private class CommentResponseListener implements
			BaseApi.ResponseListener<CommentDataWrap> {

		private final boolean isAppend;

		public CommentResponseListener(boolean append) {
			this.isAppend = append;
		}

		@Override
		public void onResponse(CommentDataWrap response) {
			if (response.isSuccess()) {
				// Set on every success; the list shows the empty view only while the adapter has
				// no items.
				displayEmptyView(R.id.empty_empty);
				mListView.onRefreshComplete(1);
				if (response != null && response.comment != null) {
					if (isAppend)
						appendComments(response.comment);
					else
						setComments(response.comment);
				} else {
					mListView.onRefreshComplete(1);
				}
			} else {
				onErrorResponse(new VolleyError(response.info));
			}
		}

		@Override
		public void onErrorResponse(VolleyError error) {
			// Failure also ends the refresh indicator and switches the empty view to its offline
			// state.
			mListView.onRefreshComplete(1);
			JLog.e("get comment data failed ", error);
			displayEmptyView(R.id.empty_offline);
		}
	}

	private void setComments(List<CommentData> comments) {
		// Builds a new adapter each time, so a retry drops earlier items; the count shows the size
		// of this first page.
		mAdapter = new CommentAdapter(this, comments,true,true);
		mListView.setAdapter(mAdapter);
		mCommentCount
				.setText(getString(R.string.comment_count, comments.size()));
	}

	private void appendComments(List<CommentData> comments) {
		// Does nothing if no first page has loaded yet.
		if (mAdapter != null) {
			mAdapter.appendComment(comments);
			// After appending, the count covers all loaded items: 20 plus 15, for example, shows
			// 35.
			mCommentCount.setText(getString(R.string.comment_count,
					mAdapter.getCount()));
		}
	}
}
