/*
 * Binds the funny items of one type from the shared memory cache into list rows, reusing the row
 * views the list hands back. Each bind resets the vote controls and folding state from the item.
 * When the row is near the end of a list of at least ten items, it asks the registered listener to
 * load more. Laud, spurn and expand clicks change the shared FunnyData and call
 * notifyDataSetChanged, so rows are rebound from it. A failed vote request is rolled back the same
 * way.
 */
package com.ck.fun.ui.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.ralnevio.kzduanzi.R;
import com.ck.fun.api.BaseApi;
import com.ck.fun.api.GeneralApi;
import com.ck.fun.api.GeneralApi.ActionType;
import com.ck.fun.data.FunnyData;
import com.ck.fun.data.FunnyType;
import com.ck.fun.data.Result;
import com.ck.fun.ui.view.FunnyItemView;
import com.ck.fun.util.FunnyDataMemoryCache;

import java.util.List;

public class FunnyListAdapter extends BaseAdapter {

	private int mFirstViewHeight;
	private int mCurrentPos;

	/**
	 * Gate for the load-more request in getView; toggled through enableLoadMore.
	 */
	private boolean enableLoadeMore = true;
	/**
	 * Shared by every instance and used only to send vote actions.
	 */
	private final static GeneralApi S_GENERAL_API = new GeneralApi();

	/**
	 * Callback that asks the owner to fetch more items; getView invokes it while binding rows.
	 */
	public interface OnLoadMoreListener {
		public void onLoadMoreRequest();
	}

	private OnLoadMoreListener mLoadMoreListener;
	private LayoutInflater mInflater;
	private FunnyType mType;
	private FunnyDataMemoryCache mCache = FunnyDataMemoryCache.getInstance();

	/**
	 * The list argument is not read; rows always come from the cache for the given type, and the
	 * activity only supplies the inflater.
	 */
	public FunnyListAdapter(List<FunnyData> funList, Activity act, FunnyType type) {
		mInflater = LayoutInflater.from(act);
		mType = type;
	}

	public void setOnLoadMoreListener(OnLoadMoreListener listener) {
		mLoadMoreListener = listener;
	}

	@Override
	public int getCount() {
		return mCache.size(mType);
	}

	@Override
	public FunnyData getItem(int position) {
		// May return null; getView then shows an error item instead.
		return mCache.getFunnyData(mType, position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an item's id changes if its position in the cache
		// changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FunnyItemView itemView;
		// A null convertView means no recycled row is available, so a new one is inflated.
		// Otherwise the recycled row still carries the previous item's state until the steps below
		// reset it.
		if (convertView == null) {
			itemView = (FunnyItemView) mInflater.inflate(R.layout.funny_item, null);
		} else {
			itemView = (FunnyItemView) convertView;
		}
		FunnyData fun = getItem(position);
		if (fun == null) {
			fun = FunnyData.newErrorFunnyData();
		}
		// 展开文字的按钮
		TextView expandBtn = (TextView) itemView.findViewById(R.id.funny_item_click_all);
		// 包含图片的布局
		RelativeLayout imageLayout = (RelativeLayout) itemView.findViewById(R.id.funny_item_imag_layout);
		// 段子内容
		TextView funnyText = (TextView) itemView.findViewById(R.id.funny_item_text);
		// 标题
		TextView funnyTitle = (TextView) itemView.findViewById(R.id.funny_item_title);
		// 标题与内容之间的分隔视图
		View whiteView = itemView.findViewById(R.id.between_title_and_content);

		// 包含点赞按钮的布局
		LinearLayout praiseLayout = (LinearLayout) itemView.findViewById(R.id.funny_item_laud_layout);
		// 包含踩按钮的布局
		LinearLayout unPraiseLayout = (LinearLayout) itemView.findViewById(R.id.funny_item_spurn_layout);

		ImageView praiseButton = (ImageView) itemView.findViewById(R.id.button_praise);
		ImageView unPraiseButton = (ImageView) itemView.findViewById(R.id.button_unpraise);
		// Reset before the new listeners and tags are set, so a recycled row does not keep the
		// previous item's vote state.
		refreshPraiseClicked(fun, praiseLayout, praiseButton);
		refreshUnPraiseClicked(fun, unPraiseLayout, unPraiseButton);
		praiseLayout.setOnClickListener(new OnPraiseClickListener(praiseButton, praiseLayout));
		praiseLayout.setTag(fun);
		unPraiseLayout.setOnClickListener(new OnUnPraiseClickListener(unPraiseButton, unPraiseLayout));
		unPraiseLayout.setTag(fun);
		itemView.fillData(fun, false,false);
		// A folding of 0 shows the text and, if imgurl is non-empty, the image. A folding of 1
		// shows the title and expand button, and the item's expanded flag decides the rest. Any
		// other value keeps whatever the recycled row showed.
		switch (fun.folding) {
		case 0:
			funnyTitle.setVisibility(View.GONE);
			expandBtn.setVisibility(View.GONE);
			funnyText.setVisibility(View.VISIBLE);
			whiteView.setVisibility(View.GONE);
			if (TextUtils.isEmpty(fun.imgurl)) {
				imageLayout.setVisibility(View.GONE);
			} else {
				imageLayout.setVisibility(View.VISIBLE);
			}

			break;
		case 1:
			funnyTitle.setVisibility(View.VISIBLE);
			imageLayout.setVisibility(View.GONE);
			whiteView.setVisibility(View.GONE);
			expandBtn.setVisibility(View.VISIBLE);
			funnyText.setVisibility(View.GONE);
			expandBtn.setTag(fun);
			refreshContentText(fun, imageLayout, funnyText, expandBtn, whiteView);
			expandBtn.setOnClickListener(new OnExpandBtnClickListener());
			break;
		default:
			break;
		}

		// 加载更多
		if (enableLoadeMore && getCount() - position <= 4 && getCount() >= 10) {
			mLoadMoreListener.onLoadMoreRequest();
		}
		return itemView;
	}

	/**
	 * Casts a laud optimistically, before the server replies; the rebind triggered by
	 * notifyDataSetChanged redraws the row from the changed item.
	 */
	private class OnPraiseClickListener implements View.OnClickListener {

		private ImageView praiseButton;
		private LinearLayout praiseLayout;
		private FunnyData fun;

		public OnPraiseClickListener(ImageView praiseButton, LinearLayout praiseLayout) {
			this.praiseButton = praiseButton;
			this.praiseLayout = praiseLayout;
		}

		@Override
		public void onClick(View v) {
			fun = (FunnyData) v.getTag();
			fun.praise = fun.praise + 1;
			fun.alreadyLauded = true;
			S_GENERAL_API.userAction(fun.id, ActionType.LAUD, new ActionResultListener(fun, ActionType.LAUD));
			refreshPraiseClicked(fun, praiseLayout, praiseButton);
			notifyDataSetChanged();
		}

	}

	/**
	 * Spurn counterpart of the laud listener, updating unpraise and alreadySpurned.
	 */
	private class OnUnPraiseClickListener implements View.OnClickListener {

		private ImageView unPraiseButton;
		private LinearLayout unPraiseLayout;
		private FunnyData fun;

		public OnUnPraiseClickListener(ImageView unPraiseButton, LinearLayout unPraiseLayout) {
			this.unPraiseButton = unPraiseButton;
			this.unPraiseLayout = unPraiseLayout;
		}

		@Override
		public void onClick(View v) {
			fun = (FunnyData) v.getTag();
			fun.unpraise = fun.unpraise + 1;
			fun.alreadySpurned = true;
			S_GENERAL_API.userAction(fun.id, ActionType.SPURN, new ActionResultListener(fun, ActionType.SPURN));
			refreshUnPraiseClicked(fun, unPraiseLayout, unPraiseButton);
			notifyDataSetChanged();
		}
	}

	/**
	 * Undoes an optimistic laud or spurn on failure or error, and rebinds so the row shows it.
	 */
	private class ActionResultListener implements BaseApi.ResponseListener<Result> {

		private FunnyData data;
		private ActionType type;

		private ActionResultListener(FunnyData data, ActionType type) {
			this.data = data;
			this.type = type;
		}

		@Override
		public void onResponse(Result response) {
			if (!response.isSuccess()) {
				handleFailed();
			}
		}

		@Override
		public void onErrorResponse(VolleyError error) {
			handleFailed();
		}

		/**
		 * Only LAUD and SPURN are rolled back. For example, praise at 9 after a click returns to
		 * 8, and the row becomes votable again.
		 */
		private void handleFailed() {
			switch (type) {
			case LAUD:
				data.alreadyLauded = false;
				data.praise--;
				break;
			case SPURN:
				data.alreadySpurned = false;
				data.unpraise--;
				break;
			default:
				break;
			}
			notifyDataSetChanged();
		}

	}

	/** 刷新点赞按钮的状态 */
	private void refreshPraiseClicked(FunnyData data, LinearLayout praiseLayout, ImageView praiseButton) {
		if (data.alreadyLauded) {// 是否点赞
			praiseLayout.setEnabled(false);
			praiseButton.setImageResource(R.drawable.new_praised);
		} else {
			praiseLayout.setEnabled(true);
			praiseButton.setImageResource(R.drawable.new_praise);
		}
	}

	/** 刷新踩按钮的状态 */
	private void refreshUnPraiseClicked(FunnyData data, LinearLayout praiseLayout, ImageView praiseButton) {
		if (data.alreadySpurned) {// 是否已踩
			praiseLayout.setEnabled(false);
			praiseButton.setImageResource(R.drawable.new_unpraised);
		} else {
			praiseLayout.setEnabled(true);
			praiseButton.setImageResource(R.drawable.new_unpraise);
		}
	}

	/**
	 * Holds no views: it flips the item's expanded flag, and the rebind applies it through
	 * refreshContentText to whichever row shows that item.
	 */
	private class OnExpandBtnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			FunnyData funData = (FunnyData) v.getTag();
			funData.isAllContentClick = !funData.isAllContentClick;
			notifyDataSetChanged();
		}
	}

	/**
	 * When expanded, the text, separator and image are shown, except that the image stays hidden
	 * when imgurl is empty. When collapsed, all three are hidden and the button text offers to
	 * show everything.
	 */
	private void refreshContentText(FunnyData data, RelativeLayout imageLayout, TextView funnyText, TextView expandBtn, View whiteView) {
		int visbility = data.isAllContentClick ? View.VISIBLE : View.GONE;
		int textRes = data.isAllContentClick ? R.string.all_content_close : R.string.all_content_show;
		if (visbility == View.VISIBLE && TextUtils.isEmpty(data.imgurl)) {
			imageLayout.setVisibility(View.GONE);
		} else {
			imageLayout.setVisibility(visbility);
		}
		whiteView.setVisibility(visbility);
		funnyText.setVisibility(visbility);
		expandBtn.setText(textRes);

	}

	/**
	 * The list is not read; items live in the shared cache, so this only asks the list to rebind.
	 */
	public synchronized void resetDatas(List<FunnyData> datas) {
		notifyDataSetChanged();
	}

	/**
	 * Same as resetDatas: the list is ignored and rows are rebound from the cache.
	 */
	public synchronized void appednDatas(List<FunnyData> datas) {
		notifyDataSetChanged();

	}

	public int getCurrentPosition() {
		return mCurrentPos;
	}

	public int getFirstViewHeight() {
		return mFirstViewHeight;
	}

	/**
	 * Switches the load-more request in getView on or off.
	 */
	public void enableLoadMore(boolean enable) {
		this.enableLoadeMore = enable;
	}

	public int getLastId() {
		// Id of the last cached item for this adapter's type.
		return getItem(getCount() - 1).id;
	}
}
