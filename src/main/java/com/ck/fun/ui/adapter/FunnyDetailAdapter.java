/*
 * Feeds FunnyDetailView rows in one of two modes: a type mode that reads count and items for that
 * type from the FunnyDataMemoryCache singleton, and a single-item mode that always reports one
 * item. Each view is given its position, its item and the adapter's own FetchFunnyApi.
 */
package com.ck.fun.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ralnevio.kzduanzi.R;
import com.ck.fun.api.FetchFunnyApi;
import com.ck.fun.data.FunnyData;
import com.ck.fun.data.FunnyType;
import com.ck.fun.ui.view.FunnyDetailView;
import com.ck.fun.util.FunnyDataMemoryCache;

public class FunnyDetailAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private Activity mContext;
	private final FunnyType type;
	private final FunnyData mSingleData;
	private FunnyDataMemoryCache mCache = FunnyDataMemoryCache.getInstance();
	
	private FetchFunnyApi mApi = new FetchFunnyApi();
	public FunnyDetailAdapter(FunnyData data,Activity act) {
		super();
		this.mInflater = LayoutInflater.from(act);
		// A null type selects single-item mode in getCount and getItem; mContext is left unset by
		// this constructor.
		this.type = null;
		this.mSingleData = data;
	}

	public FunnyDetailAdapter(FunnyType type,Activity act) {
		super();
		this.mInflater = LayoutInflater.from(act);
		this.mSingleData = null;
		this.mContext = act;
		this.type = type;
	}
	
	@Override
	public int getCount() {
		return type != null ? mCache.size(type) : 1;
	}

	@Override
	public FunnyData getItem(int position) {
		return type != null ? mCache.getFunnyData(type,position) : mSingleData;
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so ids are not tied to the data.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FunnyDetailView detailView;
		if(convertView == null) {
			detailView = (FunnyDetailView)mInflater.inflate(R.layout.funny_detail_item, null);
		} else {
			detailView = (FunnyDetailView) convertView;
		}
		FunnyData fun = getItem(position);
		// A missing cache entry is replaced with an error placeholder, so fillData always receives
		// an item.
		if(fun == null) {
			fun = FunnyData.newErrorFunnyData();
		}
		detailView.fillData(position, fun, mApi);
		return detailView;
	}
	
	public int getLastId() {
		// In single-item mode getCount is 1, so this reads position 0, which is the data given to
		// the constructor.
		final FunnyData fun = getItem(getCount() - 1);
		return fun.id;
	}
}
