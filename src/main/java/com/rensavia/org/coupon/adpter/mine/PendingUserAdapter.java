/*
 * Binds coupons still waiting to be used into the item_coupon_mine1 layout, in full colour. Each
 * row shows the image, name, validity end date, an optional time note and a discount description
 * chosen by disType. Tapping anywhere on the row opens MineCouponInformationActivity with the
 * coupon passed as the "CouponModel" extra.
 */
package com.rensavia.org.coupon.adpter.mine;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.rensavia.org.R;
import com.rensavia.org.base.refresh.superadapter.SuperAdapter;
import com.rensavia.org.base.refresh.superadapter.SuperViewHolder;
import com.rensavia.org.coupon.mine.MineCouponInformationActivity;
import com.rensavia.org.coupon.model.CouponModel;

import java.util.List;

/**
 * 待使用
 */

public class PendingUserAdapter extends SuperAdapter<CouponModel> {

    public PendingUserAdapter(Context mContext, List<CouponModel> data) {
        // It uses a different layout from the used and expired lists, with unsuffixed view ids,
        // and applies no grayscale filter.
        super(mContext, data, R.layout.item_coupon_mine1);
    }

    @Override
    public void onBind(SuperViewHolder holder, int viewType, int layoutPosition, final CouponModel item) {
        // When the image URL fails or is absent, the item_coupon_noimageurl placeholder is shown.
        holder.setImageByUrl(R.id.coupon_image, item.getCouponImage(), R.mipmap.item_coupon_noimageurl);
        holder.setText(R.id.coupon_name, item.getCouponName());
        holder.setText(R.id.coupon_time_text, "有效期至 " + item.getUseEnd());
        holder.setText(R.id.coupon_moneytyp_text, "抵用券");
        // timeState 1 reveals the time note and any other value hides it. Setting both states
        // keeps recycled rows correct.
        if (item.getTimeState() == 1) {
            holder.setViewVisible(R.id.coupon_now_text, View.VISIBLE);
            holder.setText(R.id.coupon_now_text, item.getTimeText());
        } else {
            holder.setViewVisible(R.id.coupon_now_text, View.GONE);
        }
        // Type 1 renders the value followed by 折, type 2 as ¥value, and type 3 adds the
        // "满<minAmount>元可用" threshold. For example, minAmount 50 and disValue 5 give "满50元可用" and
        // "¥5". Unmatched types fall to the final branch.
        if (item.getDisType() == 1) {
            holder.setText(R.id.coupon_typ_text, "折扣券");
            holder.setText(R.id.coupon_moneytyp_text, "折扣券");
            holder.setText(R.id.coupon_money_text, item.getDisValue() + "折");
        } else if (item.getDisType() == 2) {
            holder.setText(R.id.coupon_typ_text, "现金抵用券");
            holder.setText(R.id.coupon_moneytyp_text, "抵用券");
            holder.setText(R.id.coupon_money_text, "¥" + item.getDisValue());
        } else if (item.getDisType() == 3) {
            holder.setText(R.id.coupon_typ_text, "满" + item.getMinAmount() + "元可用");
            holder.setText(R.id.coupon_moneytyp_text, "满减券");
            holder.setText(R.id.coupon_money_text, "¥" + item.getDisValue());
        } else {
            holder.setText(R.id.coupon_typ_text, "满" + item.getMinAmount() + "元可用");
            holder.setText(R.id.coupon_moneytyp_text, "测试券");
            holder.setText(R.id.coupon_money_text, "¥" + item.getDisValue());
        }

        // The listener is set on the whole row view, not a button, and a new one replaces the old
        // on every bind. item is final so the anonymous listener can capture it.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(getContext(), MineCouponInformationActivity.class);
                intent.putExtra("CouponModel", item);
                getContext().startActivity(intent);
            }
        });
    }

}
