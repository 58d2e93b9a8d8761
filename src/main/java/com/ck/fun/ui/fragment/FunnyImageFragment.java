/*
 * Binds the list base to FetchFunnyApi's IMAGE cache and its image network and paging calls. A tap
 * opens the pager detail with request code 1003. While stopped, the fragment registers the base's
 * load-more listener as the IMAGE observer and removes it on resume and destroy, each time after
 * the super call.
 */
package com.ck.fun.ui.fragment;

import android.content.Intent;

import com.ck.fun.api.BaseApi;
import com.ck.fun.api.FetchFunnyApi;
import com.ck.fun.data.FunnyData;
import com.ck.fun.data.FunnyType;
import com.ck.fun.data.FunnyWrap;
import com.ck.fun.ui.activity.FunnyDetailActivity;
import com.ck.fun.ui.activity.FunnyDetailViewPagerActivity;

public class FunnyImageFragment extends AbstractFunnyListFragment {
    private FetchFunnyApi mFetchFunnyApi = new FetchFunnyApi();

    @Override
    public void onStop() {
        super.onStop();
        // The observer is the load-more listener, so anything the API delivers for IMAGE while the
        // fragment is stopped is appended as a page.
        mFetchFunnyApi.registerObserver(FunnyType.IMAGE, getFetchMoreListener());
    }

    @Override
    public void onResume() {
        super.onResume();
        mFetchFunnyApi.unRegisterObserver(FunnyType.IMAGE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This covers a fragment destroyed straight after onStop, without another onResume.
        mFetchFunnyApi.unRegisterObserver(FunnyType.IMAGE);
    }

    @Override
    protected void loadDataFromCache(BaseApi.ResponseListener<FunnyWrap> responseCallback) {
        mFetchFunnyApi.getFunnyListFromCache(FunnyType.IMAGE, responseCallback);
    }

    @Override
    protected void loadDataFromNet(BaseApi.ResponseListener<FunnyWrap> responseCallback) {
        mFetchFunnyApi.getImageFunnyListFromNet(responseCallback);
    }

    @Override
    protected void loadMoreData(int lastId, BaseApi.ResponseListener<FunnyWrap> responseCallback) {
        mFetchFunnyApi.getMoreImageFunny(lastId, responseCallback);
    }

    @Override
    protected void onListItemViewClick(int pos, FunnyData data) {
        // pos is the adapter index after the header correction. The base's onActivityResult reads
        // the position the detail screen returns.
        Intent i = new Intent(getActivity(), FunnyDetailViewPagerActivity.class);
        i.putExtra(FunnyDetailActivity.EXTRA_DISPLAY_POSITION, pos);
        i.putExtra(FunnyDetailActivity.EXTRA_DISPLAY_TYPE, FunnyType.IMAGE.name());
        startActivityForResult(i, 1003);
    }

    @Override
    protected FunnyType getFunnyType() {
        return FunnyType.IMAGE;
    }



}
