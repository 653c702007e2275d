/*
 * One page of the user's own coupons for a fixed state given at construction. The page sends the
 * card code, state and paging values to the my-coupon endpoint and parses the results as
 * CouponModel. The state also picks the row adapter: pending, used or expired. MineCouponActivity
 * creates one instance for each of states 0, 2 and 3 and calls refresh on the pending one when it
 * receives a broadcast.
 */
package com.rensavia.org.coupon.mine;

import android.annotation.SuppressLint;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
import com.rensavia.org.base.refresh.NowBaseListFragment;
import com.rensavia.org.base.refresh.superadapter.SuperAdapter;
import com.rensavia.org.coupon.adpter.mine.AlreadyUserAdapter;
import com.rensavia.org.coupon.adpter.mine.ExpiredUserAdapter;
import com.rensavia.org.coupon.adpter.mine.PendingUserAdapter;
import com.rensavia.org.coupon.model.CouponModel;

@SuppressLint("ValidFragment")
public class MineCouponFragment extends NowBaseListFragment<CouponModel> {
    /**
     * Set only through the constructor; the activity uses 0, 2 and 3.
     */
    private int state = 0;

    public MineCouponFragment(int state) {
        this.state = state;
    }

    @Override
    public String getUrl() {
        return "http://api.coupons.example:8080/app/api/coupon/getMyCouponList";
    }

    @Override
    public Object[] getParam() {
        // Reads the card code and current page on each call, so every request uses the values at
        // load time.
        return new Object[]{"cardCode", getCardCode(),"state", state,"page", page,"Size", pageSize};
    }


    @Override
    protected Class getObjClz() {
        return CouponModel.class;
    }

    @Override
    public boolean getShowTitle() {
        return false;
    }

    @Override
    protected void initOtherView() {
        // Pull-down calls getThreadType with 1 and pull-up with 2, the same mapping
        // CouponListFragment uses.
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
    protected SuperAdapter<CouponModel> getListAdapter() {
        // Only states 0, 2 and 3 create an adapter. For any other state the base class's adapter
        // field is returned unchanged.
        switch (state) {
            case 0:
                adapter = new PendingUserAdapter(baseContext, mData);
                break;
            case 2:
                adapter = new AlreadyUserAdapter(baseContext, mData);
                break;
            case 3:
                adapter = new ExpiredUserAdapter(baseContext, mData);
                break;
        }
        return adapter;
    }

  /**
   * Reloads with mode 0 and the flag false; this is the call MineCouponActivity makes for the
   * pending page on "closeActivity".
   */
  public void refresh(){
        getThreadType(0,false);
  }

}
