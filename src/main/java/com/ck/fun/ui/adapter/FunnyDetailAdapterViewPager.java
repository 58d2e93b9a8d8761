/*
 * Pages through funny items in a ViewPager, showing either one given item or every item the shared
 * memory cache holds for one type. Pages come from a fixed pool of inflated FunnyDetailView
 * instances, picked by position modulo pool size. getView binds an item's text, image, title and
 * vote controls into the pooled view, and instantiateItem adds that view to the pager. Laud and
 * spurn clicks change the shared FunnyData at once and then send the action to the server. A
 * failure callback rolls the change back.
 */
package com.ck.fun.ui.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.ralnevio.kzduanzi.R;
import com.ck.fun.api.BaseApi;
import com.ck.fun.api.FetchFunnyApi;
import com.ck.fun.api.GeneralApi;
import com.ck.fun.api.GeneralApi.ActionType;
import com.ck.fun.data.FunnyData;
import com.ck.fun.data.FunnyType;
import com.ck.fun.data.Result;
import com.ck.fun.ui.view.FunnyDetailView;
import com.ck.fun.util.FunnyDataMemoryCache;

import java.util.ArrayList;
import java.util.List;

public class FunnyDetailAdapterViewPager extends PagerAdapter {

	
	/**
	 * One GeneralApi shared by every instance, used only to send laud and spurn actions.
	 */
	private final static GeneralApi S_GENERAL_API = new GeneralApi();
	
	private FunnyDataMemoryCache mCache = FunnyDataMemoryCache.getInstance();
	private FetchFunnyApi mApi = new FetchFunnyApi();
	/**
	 * Pool of page views, filled once in the constructor and never resized; its size fixes how
	 * many distinct page views exist.
	 */
	private List<FunnyDetailView> mPageContainer = new ArrayList<FunnyDetailView>();
	/**
	 * Null selects single-item mode; when set, the count and the items come from the cache for
	 * this type.
	 */
	private final FunnyType type;
	private final FunnyData mSingleData;

	/**
	 * Single-item mode: one page and one pooled view, showing the data as given.
	 */
	public FunnyDetailAdapterViewPager(FunnyData data, Activity act) {
		super();
		this.type = null;
		this.mSingleData = data;
		initPageContainer(act, LayoutInflater.from(act), 1);
	}

	/**
	 * Type mode: the page count follows the cache size, and the pages are served by 15 pooled
	 * views.
	 */
	public FunnyDetailAdapterViewPager(FunnyType type, Activity act) {
		super();
		this.mSingleData = null;
		this.type = type;
		initPageContainer(act, LayoutInflater.from(act), 15);
	}

	private void initPageContainer(final Activity act, LayoutInflater inflater, int count) {
		// Inflated without a parent because instantiateItem adds each view to the pager later.
		for (int i = 0; i < count; i++) {
			mPageContainer.add((FunnyDetailView) inflater.inflate(R.layout.funny_detail_item, null));
		}
	}

	@Override
	public int getCount() {
		// In single-item mode the count stays 1 even if the data passed in was null.
		return type != null ? mCache.size(type) : 1;
	}

	public FunnyData getItem(int position) {
		// May return null when the cache has no item at that position; getView then substitutes an
		// error item.
		return type != null ? mCache.getFunnyData(type, position) : mSingleData;
	}

	public View getView(int position) {
		// 页面视图数量固定，按位置循环复用
		int containerPos = position % mPageContainer.size();
		final FunnyDetailView detailView = mPageContainer.get(containerPos);
		FunnyData fun = getItem(position);
		if (fun == null) {
			fun = FunnyData.newErrorFunnyData();
		}
		TextView expandBtnDetail = (TextView) detailView.findViewById(R.id.funny_item_click_all);
		RelativeLayout imageLayoutDetail = (RelativeLayout) detailView.findViewById(R.id.funny_item_imag_layout);
		TextView funnyTitle = (TextView) detailView.findViewById(R.id.funny_item_title);
		TextView funnyTextDetail = (TextView) detailView.findViewById(R.id.funny_item_text);
		View whiteViewDetail = detailView.findViewById(R.id.between_title_and_content);
		LinearLayout praiseDetailLayout = (LinearLayout) detailView.findViewById(R.id.funny_item_laud_layout);
		LinearLayout unPraiseDetailLayout = (LinearLayout) detailView.findViewById(R.id.funny_item_spurn_layout);
		ImageView praiseDetailButton = (ImageView) detailView.findViewById(R.id.button_praise);
		ImageView unPraiseDetailButton = (ImageView) detailView.findViewById(R.id.button_unpraise);
		TextView praiseDetailCount = (TextView) detailView.findViewById(R.id.funny_item_laud);
		TextView unPraiseDetailCount = (TextView) detailView.findViewById(R.id.funny_item_spurn);
		// Vote controls are reset from the item's flags before new listeners and tags are set, so
		// a reused view shows this item's state and not the previous one's.
		refreshPraiseClicked(fun, praiseDetailLayout, praiseDetailButton);
		refreshUnPraiseClicked(fun, unPraiseDetailLayout, unPraiseDetailButton);
		praiseDetailLayout.setOnClickListener(new OnPraiseClickListener(praiseDetailButton, praiseDetailLayout, praiseDetailCount));
		// The click listener reads the item from this tag at click time, so the tag must be the
		// item actually bound.
		praiseDetailLayout.setTag(fun);
		unPraiseDetailLayout.setOnClickListener(new OnUnPraiseClickListener(unPraiseDetailButton, unPraiseDetailLayout, unPraiseDetailCount));
		unPraiseDetailLayout.setTag(fun);
		detailView.fillData(position,fun,mApi);
		// A folding of 0 shows the text directly, and the image only when imgurl is non-empty. A
		// folding of 1 shows a title and an expand button. Any other value leaves visibility as
		// the reused view last had it.
		switch (fun.folding) {
		case 0:
			funnyTitle.setVisibility(View.GONE);
			expandBtnDetail.setVisibility(View.GONE);
			funnyTextDetail.setVisibility(View.VISIBLE);
			imageLayoutDetail.setVisibility(View.VISIBLE);
			whiteViewDetail.setVisibility(View.GONE);
			if (TextUtils.isEmpty(fun.imgurl)) {
				imageLayoutDetail.setVisibility(View.GONE);
			} else {
				imageLayoutDetail.setVisibility(View.VISIBLE);
			}

			break;
		case 1:
			funnyTitle.setVisibility(View.VISIBLE);
			expandBtnDetail.setVisibility(View.VISIBLE);
			funnyTextDetail.setVisibility(View.GONE);
			imageLayoutDetail.setVisibility(View.GONE);
			whiteViewDetail.setVisibility(View.GONE);
			expandBtnDetail.setTag(fun);
			// Applies the item's saved expanded state, so an item expanded earlier stays expanded
			// when its page is rebuilt.
			extendsContentText(fun, imageLayoutDetail, funnyTextDetail, expandBtnDetail, whiteViewDetail);
			expandBtnDetail.setOnClickListener(new OnExpandBtnClickDetailListener(imageLayoutDetail, expandBtnDetail, funnyTextDetail, whiteViewDetail));
			break;
		default:
			break;
		}
		return detailView;
	}

	/**
	 * Casts a laud optimistically: the count and the flag change before the server replies.
	 */
	private class OnPraiseClickListener implements View.OnClickListener {

		private ImageView praiseButton;
		private LinearLayout praiseLayout;
		private TextView praiseCount;
		private FunnyData fun;

		public OnPraiseClickListener(ImageView praiseButton, LinearLayout praiseLayout, TextView praiseCount) {
			this.praiseButton = praiseButton;
			this.praiseLayout = praiseLayout;
			this.praiseCount = praiseCount;
		}

		@Override
		public void onClick(View v) {
			fun = (FunnyData) v.getTag();
			fun.praise = fun.praise + 1;
			fun.alreadyLauded = true;
			// The count text is set here directly because the pager's default getItemPosition
			// keeps existing pages, so notifyDataSetChanged does not rebind them.
			praiseCount.setText(fun.praise + "");
			S_GENERAL_API.userAction(fun.id, ActionType.LAUD, new ActionResultListener(fun, ActionType.LAUD));
			// Disables the layout and shows the lauded icon, so the page cannot laud again while
			// alreadyLauded holds.
			refreshPraiseClicked(fun, praiseLayout, praiseButton);
			notifyDataSetChanged();
		}

	}

	/**
	 * Spurn counterpart of the laud listener, updating unpraise and alreadySpurned in the same
	 * order.
	 */
	private class OnUnPraiseClickListener implements View.OnClickListener {

		private ImageView unPraiseButton;
		private LinearLayout unPraiseLayout;
		private FunnyData fun;
		private TextView unPraiseCount;

		public OnUnPraiseClickListener(ImageView unPraiseButton, LinearLayout unPraiseLayout, TextView unPraiseCount) {
			this.unPraiseButton = unPraiseButton;
			this.unPraiseLayout = unPraiseLayout;
			this.unPraiseCount = unPraiseCount;
		}

		@Override
		public void onClick(View v) {
			fun = (FunnyData) v.getTag();
			fun.unpraise = fun.unpraise + 1;
			fun.alreadySpurned = true;
			unPraiseCount.setText(fun.unpraise + "");
			S_GENERAL_API.userAction(fun.id, ActionType.SPURN, new ActionResultListener(fun, ActionType.SPURN));
			refreshUnPraiseClicked(fun, unPraiseLayout, unPraiseButton);
			notifyDataSetChanged();
		}
	}

	/**
	 * Rolls back an optimistic vote when the server reports failure or the request fails with an
	 * error.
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
		 * Undoes exactly one increment. For example, a click raises praise from 8 to 9, and a
		 * failed reply returns it to 8 and clears alreadyLauded.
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

	private void extendsContentText(FunnyData data, RelativeLayout imageLayout, TextView funnyText, TextView expandBtn, View whiteView) {
		// When expanded (isAllContentClick true), the text, separator and image are shown. When
		// collapsed, all three are hidden and the button offers to show everything.
		int visbility = data.isAllContentClick ? View.VISIBLE : View.GONE;
		int textRes = data.isAllContentClick ? R.string.all_content_close : R.string.all_content_show;
		funnyText.setVisibility(visbility);
		expandBtn.setText(textRes);
		// Even when expanded, an item without an imgurl keeps its image layout hidden.
		if (visbility == View.VISIBLE && TextUtils.isEmpty(data.imgurl)) {
			imageLayout.setVisibility(View.GONE);
		} else {
			imageLayout.setVisibility(visbility);
		}
		whiteView.setVisibility(visbility);

	}

	public int getLastId() {
		// Id of the last item within the current count; in single-item mode, this is the single
		// data's id.
		return getItem(getCount() - 1).id;
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// instantiateItem returns the page view itself as the key, so identity comparison is
		// enough.
		return arg0 == arg1;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View content = getView(position);
		container.addView(content);
		return content;
	}
	
	@Override
	public int getItemPosition(Object object) {
		// The default keeps every existing page in place when notifyDataSetChanged is called.
		return super.getItemPosition(object);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Removes the view from the pager only; it stays in the pool for the next position that
		// maps to it.
		FunnyDetailView view = (FunnyDetailView) object;
		((ViewPager) container).removeView(view);
	}

	/**
	 * Toggles the expanded state of the item tagged on the button and reapplies it to the views
	 * held here, because the pager does not rebind its pages on data changes.
	 */
	private class OnExpandBtnClickDetailListener implements View.OnClickListener {

		private RelativeLayout imageLayoutDetail;
		private TextView expandBtnDetail;
		private TextView funnyTextDetail;
		private View whiteViewDetail;

		public OnExpandBtnClickDetailListener(RelativeLayout imageLayoutDetail, TextView expandBtnDetail, TextView funnyTextDetail, View whiteViewDetail) {
			this.imageLayoutDetail = imageLayoutDetail;
			this.expandBtnDetail = expandBtnDetail;
			this.funnyTextDetail = funnyTextDetail;
			this.whiteViewDetail = whiteViewDetail;

		}

		@Override
		public void onClick(View v) {
			FunnyData funData = (FunnyData) v.getTag();
			funData.isAllContentClick = !funData.isAllContentClick;
			extendsContentText(funData, imageLayoutDetail, funnyTextDetail, expandBtnDetail, whiteViewDetail);
		}

	}

}
