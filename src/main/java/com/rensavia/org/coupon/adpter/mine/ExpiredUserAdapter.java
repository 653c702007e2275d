/*
 * Binds expired coupons into the same item_coupon_mine2 layout. The coupon image is drawn in
 * grayscale through a zero-saturation colour filter. Each row shows the name and the raw end date,
 * with no prefix. It also shows an optional time note and a discount description chosen by
 * disType. Rows have no click handling.
 */
package com.rensavia.org.coupon.adpter.mine;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.view.View;
import android.widget.ImageView;

import com.rensavia.org.R;
import com.rensavia.org.base.refresh.superadapter.SuperAdapter;
import com.rensavia.org.base.refresh.superadapter.SuperViewHolder;
import com.rensavia.org.coupon.model.CouponModel;

import java.util.List;

/**
 * 已过期
 */

public class ExpiredUserAdapter extends SuperAdapter<CouponModel> {
    /**
     * Shared by every bind of this adapter; saturation is reset to 0 each time before the filter
     * is created.
     */
    ColorMatrix matrix = new ColorMatrix();

    public ExpiredUserAdapter(Context mContext, List<CouponModel> data) {
        super(mContext, data, R.layout.item_coupon_mine2);
    }

    @Override
    public void onBind(SuperViewHolder holder, int viewType, int layoutPosition, CouponModel item) {
        holder.setImageByUrl(R.id.coupon_image2, item.getCouponImage(), R.mipmap.shop_unload_image);
        // Zero saturation turns the coupon image grey to mark it as expired.
        matrix.setSaturation(0);
        ColorMatrixColorFilter colorMatrixColorFilter = new ColorMatrixColorFilter(matrix);
        ImageView imageView = (ImageView) holder.getView(R.id.coupon_image2);
        // Reapplied on every bind so that recycled image views keep the grey filter.
        imageView.setColorFilter(colorMatrixColorFilter);
        holder.setText(R.id.coupon_name2, item.getCouponName());
        // Unlike the used-coupon list, the end date is shown without the "有效期至" prefix.
        holder.setText(R.id.coupon_time_text2,item.getUseEnd());
        holder.setText(R.id.coupon_moneytyp_text2, "抵用券");
        // The note shows only when timeState is 1. It is hidden explicitly otherwise so a recycled
        // row doesn't keep it.
        if (item.getTimeState() == 1) {
            holder.setViewVisible(R.id.coupon_now_text2, View.VISIBLE);
            holder.setText(R.id.coupon_now_text2, item.getTimeText());
        } else {
            holder.setViewVisible(R.id.coupon_now_text2, View.GONE);
        }

        // Type 1 shows a discount value with 折, and types 2 and 3 show ¥value, with type 3 also
        // showing "满<minAmount>元可用". Other types reuse the threshold format under a separate
        // label.
        if (item.getDisType() == 1) {
            holder.setText(R.id.coupon_typ_text2, "折扣券");
            holder.setText(R.id.coupon_moneytyp_text2, "折扣券");
            holder.setText(R.id.coupon_money_text2, item.getDisValue() + "折");
        } else if (item.getDisType() == 2) {
            holder.setText(R.id.coupon_typ_text2, "现金抵用券");
            holder.setText(R.id.coupon_moneytyp_text2, "抵用券");
            holder.setText(R.id.coupon_money_text2, "¥" + item.getDisValue());
        } else if (item.getDisType() == 3) {
            holder.setText(R.id.coupon_typ_text2, "满" + item.getMinAmount() + "元可用");
            holder.setText(R.id.coupon_moneytyp_text2, "满减券");
            holder.setText(R.id.coupon_money_text2, "¥" + item.getDisValue());
        } else {
            holder.setText(R.id.coupon_typ_text2, "满" + item.getMinAmount() + "元可用");
            holder.setText(R.id.coupon_moneytyp_text2, "测试券");
            holder.setText(R.id.coupon_money_text2, "¥" + item.getDisValue());
        }
    }
}
