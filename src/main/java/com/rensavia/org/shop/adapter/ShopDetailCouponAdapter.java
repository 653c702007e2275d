/*
 * Binds ShopDetailModel coupons to list rows. The value label is built from disType, disValue and
 * minAmount. Tapping a row opens CouponDetailActivity with the coupon, but only after the login
 * check passes.
 */
package com.rensavia.org.shop.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.rensavia.org.R;
import com.rensavia.org.base.commom.CommomUtil;
import com.rensavia.org.base.refresh.superadapter.SuperAdapter;
import com.rensavia.org.base.refresh.superadapter.SuperViewHolder;
import com.rensavia.org.coupon.main.CouponDetailActivity;
import com.rensavia.org.shop.model.ShopDetailModel;

import java.util.ArrayList;

public class ShopDetailCouponAdapter extends SuperAdapter<ShopDetailModel> {

    public ShopDetailCouponAdapter(Context context, ArrayList<ShopDetailModel> list) {
        super(context, list, R.layout.item_shop_detail_coupon);
    }

    @Override
    public void onBind(SuperViewHolder holder, int viewType, int layoutPosition, final ShopDetailModel item) {
        // Each disType gets its own format: 1 is a discount rate, 2 a fixed amount, and 3 a spend
        // threshold. For example, type 3 with minAmount "100" and disValue "20" gives "满100减20元".
        // Any other type leaves the label empty.
        String value;
        if (item.getDisType() == 1) {
            value = item.getDisValue() + "折";
        } else if (item.getDisType() == 2) {
            value = item.getDisValue() + "元";
        } else if (item.getDisType() == 3) {
            value = "满" + item.getMinAmount() + "减" + item.getDisValue() + "元";
        } else {
            value = "";
        }
        holder.setText(R.id.shop_coupon_name, item.getCouponName());
        holder.setText(R.id.shop_coupon_value, value);
        holder.setText(R.id.shop_coupon_time, "有效期至 " + item.getUseTimeEnd());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The detail screen opens only when checkIsLoginGoLogin returns true. Otherwise
                // nothing here starts.
                if (CommomUtil.getIns().checkIsLoginGoLogin()) {
                    getContext().startActivity(new Intent(getContext(), CouponDetailActivity.class).putExtra("shopDetailModel", item));
                }
            }
        });
    }
}
