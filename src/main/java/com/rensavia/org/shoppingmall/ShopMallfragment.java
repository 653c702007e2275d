/*
 * Mall list screen built on NowBaseListFragment. Each hook it overrides returns an empty result:
 * no URL, no item class, no title and no adapter, and it does no extra view setup.
 */
package com.rensavia.org.shoppingmall;

import com.rensavia.org.base.refresh.NowBaseListFragment;
import com.rensavia.org.base.refresh.superadapter.SuperAdapter;

/**
 * 商城
 *
 */
public class ShopMallfragment extends NowBaseListFragment {

    @Override
    public String getUrl() {
        return null;
    }

    @Override
    public Object[] getParam() {
        // The parameter list is a zero-length array rather than null.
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
    protected SuperAdapter getListAdapter() {
        return null;
    }

    @Override
    protected void initOtherView() {

    }
}
