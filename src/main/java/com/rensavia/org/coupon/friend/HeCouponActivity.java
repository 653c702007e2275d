/*
 * Shows another member's coupons, using the member id from the "mId" extra, and lets the user ask
 * that member for one of them. The list loads from getUserCouponList with mId among the
 * parameters. The HeCouponAdapter allows at most one coupon to be selected at a time. The bottom
 * button added in initBottom checks the "status" extra: a value of 1 opens a confirm dialog that
 * calls the adapter's askForCoupon, and any other value shows a prompt to add the friend first.
 * After a successful request, the adapter's "RefreshHeCouponActivity" broadcast closes this
 * screen, while "RefreshHeCouponActivity2" only redraws the rows.
 */
package com.rensavia.org.coupon.friend;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
import com.rensavia.org.R;
import com.rensavia.org.base.circle.app.CcBroadcastReceiver;
import com.rensavia.org.base.circle.util.StatusBarCompat;
import com.rensavia.org.base.circle.view.dialog.MessageDialog;
import com.rensavia.org.base.refresh.NowBaseListActivity;
import com.rensavia.org.base.refresh.superadapter.SuperAdapter;
import com.rensavia.org.coupon.model.CouponModel;
import com.zhy.autolayout.utils.AutoUtils;

public class HeCouponActivity extends NowBaseListActivity<CouponModel> {
    /**
     * Member whose coupons are listed; sent both as the list filter and as friendMemberId in the
     * request.
     */
    int mId;
    /**
     * Read from the intent, with a default of 0; only 1 lets the user request coupons.
     */
    int status;
    @Override
    public String getUrl() {
        return "http://api.shop.example:8080/shop/api/coupon/getUserCouponList";
    }

    @Override
    public Object[] getParam() {
        // Unlike the own-coupon list, the other member's id is part of the query.
        return new Object[]{"cardCode",cardCode,"mId",mId,"state",0,"page",page,"Size",pageSize};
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
        titleLayout.setDefault("TA的券包");
        StatusBarCompat.compatByColorId(HeCouponActivity.this, R.color.title_bg);
        viewStubTop.setLayoutResource(R.layout.title_image);
        title = (LinearLayout) viewStubTop.inflate();
        AutoUtils.auto(title);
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

    TextView hecoupn_button;

    @Override
    protected void initBottom() {
        super.initBottom();
        // With attachToRoot true, inflate returns default_bottom itself, so the scaling and the
        // findViewById both work on that container.
        android.view.View view = getLayoutInflater().inflate(R.layout.default_hecoupon_button, default_bottom, true);
        AutoUtils.autoSize(view);
        hecoupn_button = (TextView) view.findViewById(R.id.hecoupn_button);
        hecoupn_button.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View view) {
                if (status == 1) {
                    // The cast assumes the list adapter is the HeCouponAdapter from
                    // getListAdapter; with nothing selected, only a toast is shown.
                    if (((HeCouponAdapter) adapter).heCouponModel.size() > 0) {
                        dialog = MessageDialog.getIns(HeCouponActivity.this, dialog).setDialogTitle("确定索要此优惠券？").setDoubleBtn(new String[]{"取消", "确定"}, null, new MessageDialog.OnDoubleBtnClick() {
                            @Override
                            public void onClickLeft(android.view.View v) {
                                dialog.dismiss();
                            }

                            @Override
                            public void onClickRight(android.view.View v) {
                                ((HeCouponAdapter)adapter).askForCoupon();
                            }
                        });
                    } else {
                        showToast("至少选择一张优惠券！");
                    }
                }else{
                    // The prompt's single button has an empty handler, so it only informs the
                    // user.
                    dialog = MessageDialog.getIns(baseContext,null).setDialogTitle("请先添加好友，再索要优惠券").setSingleBtn(null,null, new MessageDialog.OnSingleBtnClick() {
                        @Override
                        public void onClick(android.view.View v) {

                        }
                    });
                }
            }
        });
    }

    MessageDialog dialog;
    LinearLayout title;

    @Override
    public void initDefaultData(Intent intent) {
        mId=intent.getIntExtra("mId",0);
        status=intent.getIntExtra("status",0);
    }

    @Override
    protected SuperAdapter getListAdapter() {
        // mId and cardCode are copied into the adapter here and used later for the request.
        return new HeCouponAdapter(baseContext,mData,mId,cardCode);
    }

    @Override
    public void registerReceivers() {
        super.registerReceivers();
        addReceivers("RefreshHeCouponActivity", new CcBroadcastReceiver() {
            @Override
            public void onReceived(Context context, Intent intent, Message msg) {
                // Sent after a successful request, so the screen closes instead of reloading.
                HeCouponActivity.this.finish();
            }
        });
        addReceivers("RefreshHeCouponActivity2", new CcBroadcastReceiver() {
            @Override
            public void onReceived(Context context, Intent intent, Message msg) {
                // Redraws the rows from the current models without fetching again.
                adapter.notifyDataSetChanged();
            }
        });
    }
}
