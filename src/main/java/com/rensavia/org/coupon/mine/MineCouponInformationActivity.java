/*
 * Shows one coupon passed in the intent: its image with a placeholder, its name, a value line
 * worded by discount type, and its expiry. Every call to finish broadcasts closeActivity first.
 */
package com.rensavia.org.coupon.mine;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.rensavia.org.R;
import com.rensavia.org.base.activity.BaseActivity;
import com.rensavia.org.coupon.model.CouponModel;

public class MineCouponInformationActivity extends BaseActivity {

    private CouponModel coupon;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_coupon_information);
    }

    @Override
    public void initView() {
        initTitleView();
        titleLayout.setDefault("优惠券详情");
    }

    @Override
    public void getData() {
        // Without a coupon extra the views keep their layout defaults.
        if (coupon == null) {
            return;
        }
        commomUtil.imageLoaderUtil.display(coupon.getCouponImage(), (ImageView) findViewById(R.id.info_image), R.mipmap.item_coupon_noimageurl);
        ((TextView) findViewById(R.id.info_name)).setText(coupon.getCouponName());
        String value;
        // Type 1 shows disValue as a discount rate and type 2 as a cash amount. Any other type
        // shows an amount plus a minimum spend, so type 3 with disValue 10 and minAmount 100 reads
        // as 10 off once 100 is spent.
        if (coupon.getDisType() == 1) {
            value = coupon.getDisValue() + "折 折扣券";
        } else if (coupon.getDisType() == 2) {
            value = "¥" + coupon.getDisValue() + " 现金抵用券";
        } else {
            value = "¥" + coupon.getDisValue() + " 满" + coupon.getMinAmount() + "元可用";
        }
        ((TextView) findViewById(R.id.info_value)).setText(value);
        ((TextView) findViewById(R.id.info_time)).setText("有效期至 " + coupon.getUseEnd());
    }

    @Override
    public void initDefaultData(Intent intent) {
        // Null when the intent carries no coupon extra.
        coupon = intent.getParcelableExtra("CouponModel");
    }

    @Override
    public void finish() {
        // The broadcast goes out before super.finish on every call to finish.
        sendBroadcast(new Intent("closeActivity"));
        super.finish();
    }
}
