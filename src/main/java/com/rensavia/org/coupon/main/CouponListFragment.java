/*
 * A paged coupon list filtered by a type code, shown with CouponListAdapter and supporting both
 * pull-to-refresh and load-more. newInstance stores the code in the arguments bundle; hasBundle
 * reads it back; getParam sends it with the paging fields on every request. The base list fragment
 * drives loading and parsing through the getUrl, getParam and getObjClz hooks.
 */
package com.rensavia.org.coupon.main;

import android.os.Bundle;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
import com.rensavia.org.base.refresh.NowBaseListFragment;
import com.rensavia.org.base.refresh.superadapter.SuperAdapter;
import com.rensavia.org.coupon.adpter.CouponListAdapter;
import com.rensavia.org.shop.model.ShopDetailModel;

public class CouponListFragment extends NowBaseListFragment<ShopDetailModel> {
    int code=0;


    /**
     * Passing the code through arguments rather than a constructor keeps it available when the
     * system recreates the fragment.
     */
    public static CouponListFragment newInstance(int code) {
        CouponListFragment couponListFragment = new CouponListFragment();
        Bundle bundle=new Bundle();
        bundle.putInt("code",code);
        couponListFragment.setArguments(bundle);
        return couponListFragment;
    }
    @Override
    protected void hasBundle(Bundle bundle) {
        super.hasBundle(bundle);
        // Defaults to 0 when the key is missing, so type 0 is requested in that case.
        code=bundle.getInt("code",0);
    }

    @Override
    public String getUrl() {
        return "http://api.coupons.example:8080/app/api/coupon/getCouponList";
    }

    @Override
    public Object[] getParam() {
        // Rebuilt on each load, so the current page value from the base class is sent every time.
        return new Object[]{"type", code,"page", page,"Size", pageSize};
    }

    @Override
    public ListType getListType() {
        return ListType.RecylerView;
    }

    @Override
    public boolean getShowImageNone() {
        return false;
    }

    @Override
    protected Class getObjClz() {
        return ShopDetailModel.class;
    }

    @Override
    public boolean getShowTitle() {
        return false;
    }

    @Override
    protected void initOtherView() {
        refreshLayout.setEnableNestedScroll(true);

        // Pull-down calls getThreadType with 1 and pull-up with 2, both with the second flag true.
        setListViewBoth(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                getThreadType(2,true);
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                getThreadType(1,true);
            }
        });
    }

    @Override
    protected SuperAdapter getListAdapter() {

        return new CouponListAdapter(getContext(),mData);


    }

    /**
     * Reloads with mode 0 only after the view is prepared and its first visible load has happened.
     * Calls made earlier are ignored, since that first load fetches fresh data anyway.
     */
    public void refreshCoupon(){
        if(!isFirstVisible && isPrepared){
            getThreadType(0,true);
        }
    }





}
