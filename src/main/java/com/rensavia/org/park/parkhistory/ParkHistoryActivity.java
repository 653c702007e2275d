/*
 * Lists the member's parking orders with a title bar, pull-to-refresh and load-more.
 * NowBaseListActivity reads the request URL, the parameters, the item class and the adapter from
 * the overrides here. ParkHistoryAdapter then renders each ParkHistoryModel held in the base's
 * mData list.
 */
package com.rensavia.org.park.parkhistory;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
import com.rensavia.org.R;
import com.rensavia.org.base.circle.util.StatusBarCompat;
import com.rensavia.org.base.refresh.NowBaseListActivity;
import com.rensavia.org.base.refresh.superadapter.SuperAdapter;
import com.rensavia.org.park.model.ParkHistoryModel;

public class ParkHistoryActivity extends NowBaseListActivity<ParkHistoryModel> {
    @Override
    public String getUrl() {

        return "http://api.parking.example:8080/app/api/park/queryOrderList";
    }

    /**
     * Builds a flat key/value array: memberId from the stored user info, an empty carNumber, the
     * base class's current page and pageSize, and a fixed status of 1.
     */
    @Override
    public Object[] getParam() {

        return new Object[]{
                "memberId", commomUtil.getUserInfoValue("id"),
                "carNumber","",
                "page", page,
                "size", pageSize,
                "status", 1
        };
    }

    @Override
    protected Class getObjClz() {
        return ParkHistoryModel.class;
    }

    @Override
    public boolean getShowTitle() {
        return true;
    }

    @Override
    protected void initOtherView() {
        titleLayout.setDefault("停车记录");
        StatusBarCompat.compatByColorId(this,R.color.title_bg);
        // Both gestures go through getThreadType with true as the second argument, using 2 for
        // load-more and 1 for refresh.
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

        // Gives the adapter the base class's mData list, so rows follow whatever the base places
        // in that list.
        return new ParkHistoryAdapter(baseContext, mData);
    }
}
