/*
 * Shows a paged list of payment records for one room, fetched from a remote endpoint and displayed
 * through PayHistoryAdapter. The base list activity is given the URL, the request parameters and
 * the item class to parse into. residenceModel is read from the launching intent in
 * initDefaultData. It is then used in two places: the request parameters and the adapter's
 * owner-name line. Both dereference it, so initDefaultData must run before getParam or
 * getListAdapter.
 */
package com.rensavia.org.community.residence.payhistory;

import android.content.Intent;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
import com.rensavia.org.R;
import com.rensavia.org.base.circle.util.StatusBarCompat;
import com.rensavia.org.base.refresh.NowBaseListActivity;
import com.rensavia.org.base.refresh.superadapter.SuperAdapter;
import com.rensavia.org.community.model.ResidenceModel;
import com.rensavia.org.community.model.pay.PayHisModel;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 缴纳记录
 */
public class PayHistoryActivity extends NowBaseListActivity<PayHisModel> {
    /**
     * Room being viewed; it supplies roomId and the owner name. It stays null if the intent
     * carried no "residenceModel" extra.
     */
    private ResidenceModel residenceModel;
    @Override
    public String getUrl() {
        return "http://api.community.example:8080/app/api/realty/queryOrderList";
    }

    @Override
    public Object[] getParam() {
        // Parameters alternate key and value; page and pageSize come from the base class, the
        // month is always the current one, and status is fixed at 1.
        return new Object[]{"memberId", commomUtil.getUserInfoValue("id"), "roomId", residenceModel.roomId, "ownerName", residenceModel.getRoomResponse().getOwnerName(), "month", getMonth(), "page", page, "size", pageSize, "status", 1};
    }

    /**
     * Returns the current month as a six-digit number with the four-digit year in front and the
     * zero-padded month last, so values grow month by month.
     */
    public int getMonth() {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMM");
        return Integer.parseInt(format.format(new Date()));
    }

    @Override
    protected Class getObjClz() {
        return PayHisModel.class;
    }

    @Override
    public boolean getShowTitle() {
        return true;
    }

    @Override
    protected void initOtherView() {
        titleLayout.setDefault("缴费记录");
        StatusBarCompat.compatByColorId(this, R.color.title_bg);
        // Both pull-to-refresh and load-more are enabled; load-more passes 2 and refresh passes 1
        // to the base class's getThreadType.
        setListViewBoth(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                getThreadType(2, true);
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                getThreadType(1, true);
            }
        });
    }

    @Override
    protected SuperAdapter getListAdapter() {
        // The adapter receives the same residenceModel so every row can show the room owner's
        // name.
        return new PayHistoryAdapter(baseContext, mData, residenceModel);
    }

    @Override
    public void initDefaultData(Intent intent) {
        super.initDefaultData(intent);
        residenceModel = intent.getParcelableExtra("residenceModel");
    }


}
