/*
 * A NowBaseListFragment over ParkcouponModel whose overrides give a null URL, no request
 * parameters, a null item class and a null adapter, with the title off and initOtherView doing
 * nothing.
 */
package com.rensavia.org.park.parkcoupon.fragmen;

import com.rensavia.org.base.refresh.NowBaseListFragment;
import com.rensavia.org.base.refresh.superadapter.SuperAdapter;
import com.rensavia.org.park.parkcoupon.model.ParkcouponModel;

public class ParkcouponExpiredFragmen extends NowBaseListFragment<ParkcouponModel> {

    @Override
    public String getUrl() {
        return null;
    }

    @Override
    public Object[] getParam() {
        return new Object[0];
    }

    @Override
    protected Class getObjClz() {
        return null;
    }

    @Override
    public boolean getShowTitle() {
        return false;
    }

    @Override
    protected void initOtherView() {

    }

    @Override
    protected SuperAdapter getListAdapter() {
        return null;
    }
}
