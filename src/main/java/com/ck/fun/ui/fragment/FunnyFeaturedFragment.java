/*
 * Binds the list base to FetchFunnyApi's FEATURED cache and its featured network and paging calls.
 * A tap opens the pager detail with request code 1001. While stopped, the fragment registers the
 * base's load-more listener with the API as the FEATURED observer, and removes it on resume and
 * destroy. Here registration happens before super.onStop and removal before super.onResume.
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

public class FunnyFeaturedFragment extends AbstractFunnyListFragment {

    private FetchFunnyApi mFetchFunnyApi = new FetchFunnyApi();

    @Override
    public void onStop() {
        // The observer is the load-more listener, so anything the API delivers to it is handled as
        // an appended page.
        mFetchFunnyApi.registerObserver(FunnyType.FEATURED, getFetchMoreListener());
        super.onStop();
    }

    @Override
    public void onResume() {
        mFetchFunnyApi.unRegisterObserver(FunnyType.FEATURED);
        super.onResume();
    }


    @Override
    protected void loadDataFromCache(BaseApi.ResponseListener<FunnyWrap> listener) {
        mFetchFunnyApi.getFunnyListFromCache(FunnyType.FEATURED, listener);
    }

    @Override
    protected void loadDataFromNet(BaseApi.ResponseListener<FunnyWrap> listener) {
        mFetchFunnyApi.getFeaturedFunnyListFromNet(listener);
    }

    @Override
    protected void loadMoreData(int lastId, BaseApi.ResponseListener<FunnyWrap> listener) {
        mFetchFunnyApi.getMoreFeaturedFunny(lastId, listener);
    }

    @Override
    protected void onListItemViewClick(int pos, FunnyData data) {
        // pos is already corrected for the header row. The base's onActivityResult reads back
        // EXTRA_DISPLAY_POSITION to scroll there.
        Intent i = new Intent(getActivity(), FunnyDetailViewPagerActivity.class);
        i.putExtra(FunnyDetailActivity.EXTRA_DISPLAY_POSITION, pos);
        i.putExtra(FunnyDetailActivity.EXTRA_DISPLAY_TYPE, FunnyType.FEATURED.name());
        startActivityForResult(i, 1001);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing the observer again here covers a fragment that is destroyed straight after
        // onStop, without resuming.
        mFetchFunnyApi.unRegisterObserver(FunnyType.FEATURED);
    }

    @Override
    protected FunnyType getFunnyType() {
        return FunnyType.FEATURED;
    }




}
