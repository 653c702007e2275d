/*
 * Shows the signed-in user's own coupons, fetched page by page with state fixed at 0, and lets
 * them pick some to send to the friend whose member id arrives as the "mId" intent extra. The base
 * list activity loads from getUrl with getParam, parses each row as CouponModel and shows them
 * through the GiveCouponAdapter built in getListAdapter. That adapter keeps the picked code ids,
 * and the title's right button reads them before asking for confirmation and calling giftCoupon.
 * After a successful gift, the adapter's "RefreshGiveCouponActivity" broadcast makes this screen
 * reload its list.
 */
package com.rensavia.org.coupon.friend;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.widget.LinearLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
import com.rensavia.org.R;
import com.rensavia.org.base.circle.app.CcBroadcastReceiver;
import com.rensavia.org.base.circle.util.StatusBarCompat;
import com.rensavia.org.base.circle.view.dialog.MessageDialog;
import com.rensavia.org.base.model.UserInfo;
import com.rensavia.org.base.refresh.NowBaseListActivity;
import com.rensavia.org.base.refresh.superadapter.SuperAdapter;
import com.rensavia.org.coupon.model.CouponModel;
import com.zhy.autolayout.utils.AutoUtils;

public class GiveCouponActivity extends NowBaseListActivity<CouponModel> {
    /**
     * Friend's member id from the intent, or 0 when the extra is missing. The adapter copies it
     * when built, so later changes here don't reach the gift request.
     */
    int mId;

    @Override
    public String getUrl() {
        return "http://api.shop.example:8080/shop/api/coupon/getMyCouponList";
    }

    @Override
    public Object[] getParam() {
        // Flat key/value pairs; page and pageSize come from the base list activity, so each load
        // asks for one page.
        return new Object[]{"cardCode",cardCode,"state",0,"page",page,"Size",pageSize};
    }

    @Override
    protected Class getObjClz() {
        return CouponModel.class;
    }

    @Override
    public boolean getShowTitle() {
        return true;
    }

    @Override
    protected void initOtherView() {
        titleLayout.setDefault("我的券包");
        StatusBarCompat.compatByColorId(GiveCouponActivity.this, R.color.title_bg);
        titleLayout.initRightButton1("赠送", 0, new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View view) {
                // The cast relies on getListAdapter having stored a GiveCouponAdapter in adapter;
                // an empty selection only shows a toast.
                if(((GiveCouponAdapter)adapter).codes.size()>0) {
                    dialog = MessageDialog.getIns(GiveCouponActivity.this, dialog).setDialogTitle("确定赠送给此好友？").setDoubleBtn(new String[]{"取消", "确定"}, null, new MessageDialog.OnDoubleBtnClick() {
                        @Override
                        public void onClickLeft(android.view.View v) {
                            dialog.dismiss();
                        }

                        // Confirming sends every selected code in one request; the result is
                        // reported by the adapter's handler, not here.
                        @Override
                        public void onClickRight(android.view.View v) {
                            ((GiveCouponAdapter)adapter).giftCoupon();
                        }
                    });
                }else{
                    showToast("至少选择一张优惠券！");
                }
            }
        });
        viewStubTop.setLayoutResource(R.layout.title_image);
        title = (LinearLayout) viewStubTop.inflate();
        AutoUtils.auto(title);
        // Load-more passes 2 and pull-to-refresh passes 1 to the same loader used by the broadcast
        // receiver below.
        setListViewBoth(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                getThreadType(2, true);
            }
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                getThreadType(1,true);
            }
        });
    }

    MessageDialog dialog;
    LinearLayout title;
    UserInfo userInfo;

    @Override
    protected SuperAdapter getListAdapter() {
        // Assigned to the shared adapter field as well as returned, because the gift button casts
        // that field to reach codes and giftCoupon.
        adapter=new GiveCouponAdapter(baseContext,mData,mId,cardCode);
        return adapter;
    }

    @Override
    public void initDefaultData(Intent intent) {
        mId=intent.getIntExtra("mId",0);
    }

    @Override
    public void registerReceivers() {
        super.registerReceivers();
        // The adapter sends this action after a successful gift, so the list is fetched again to
        // drop coupons that were given away.
        addReceivers("RefreshGiveCouponActivity", new CcBroadcastReceiver() {
            @Override
            public void onReceived(Context context, Intent intent, Message msg) {
                getThreadType(0,false);
            }
        });

    }
}
