/*
 * Shows a list of shop coupons, or a single empty-state row when there are none. The row layout is
 * picked per item: a null item gets view type 0 and the empty layout, any other item gets type 1
 * and the coupon layout. Coupon rows show the image, name, a discount description chosen by
 * disType, the remaining count and the end time. Their "use" button opens CouponDetailActivity,
 * but only after the login check passes.
 */
package com.rensavia.org.coupon.adpter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.rensavia.org.R;
import com.rensavia.org.base.commom.CommomUtil;
import com.rensavia.org.base.refresh.superadapter.IMulItemViewType;
import com.rensavia.org.base.refresh.superadapter.SimpleMulItemViewType;
import com.rensavia.org.base.refresh.superadapter.SuperAdapter;
import com.rensavia.org.base.refresh.superadapter.SuperViewHolder;
import com.rensavia.org.coupon.main.CouponDetailActivity;
import com.rensavia.org.shop.model.ShopDetailModel;

import java.util.List;

public class CouponListAdapter extends SuperAdapter<ShopDetailModel> {

    public CouponListAdapter(Context mContext, List<ShopDetailModel> data) {
        // No fixed layout is given because layouts are resolved per view type by
        // offerMultiItemViewType.
        super(mContext, data, null);
    }

    @Override
    protected IMulItemViewType<ShopDetailModel> offerMultiItemViewType() {
        return new SimpleMulItemViewType<ShopDetailModel>() {
            @Override
            public int getItemViewType(int position, ShopDetailModel item) {
                // Type 0 marks the empty placeholder, which onBind skips.
                if (item == null)
                    return 0;
                else return 1;
            }

            @Override
            public int getLayoutId(int viewType) {
                return viewType == 1 ? R.layout.item_coupon : R.layout.default_empty;
            }
        };
    }

    @Override
    public int getItemCount() {
        // With no data this reports one row, so the empty layout can be shown. That row must
        // resolve to view type 0 (a null item), or onBind would dereference it.
        return mData.size() == 0 ? 1 : mData.size();
    }

    @Override
    public void onBind(SuperViewHolder holder, int viewType, int layoutPosition, final ShopDetailModel item) {
        // The empty layout has nothing to bind.
        if (viewType == 0)
            return;
        holder.setImageByUrl(R.id.coupon_listfragment_image, item.getCouponImage(), R.mipmap.item_coupon_noimageurl);
        holder.setText(R.id.coupon_listfragment_name, item.getCouponName());
        // disType picks the wording. Type 1 shows the value followed by 折, type 2 shows ¥value,
        // and type 3 adds the threshold: minAmount 100 with disValue 20 gives "满100元可用" and "¥20".
        if (item.getDisType() == 1) {
            holder.setText(R.id.coupon_listfragment_typ_text, "折扣券");
            holder.setText(R.id.coupon_listfragment_moneytyp_text, "折扣券");
            holder.setText(R.id.coupon_listfragment_money_text, item.getDisValue() + "折");
        } else if (item.getDisType() == 2) {
            holder.setText(R.id.coupon_listfragment_typ_text, "现金抵用券");
            holder.setText(R.id.coupon_listfragment_moneytyp_text, "抵用券");
            holder.setText(R.id.coupon_listfragment_money_text, "¥" + item.getDisValue());
        } else if (item.getDisType() == 3) {
            holder.setText(R.id.coupon_listfragment_typ_text, "满" + item.getMinAmount() + "元可用");
            holder.setText(R.id.coupon_listfragment_moneytyp_text, "满减券");
            holder.setText(R.id.coupon_listfragment_money_text, "¥" + item.getDisValue());
        } else {
            // Unknown types clear all three fields, so a recycled row does not show another
            // coupon's discount.
            holder.setText(R.id.coupon_listfragment_typ_text, "");
            holder.setText(R.id.coupon_listfragment_moneytyp_text, "");
            holder.setText(R.id.coupon_listfragment_money_text, "");
        }

        holder.setText(R.id.coupon_listfragment_now_text, "剩余张数：" + item.getRemainTotal());
        holder.setText(R.id.coupon_listfragment_time_text, "截止时间 " + item.getUseTimeEnd());
        holder.setOnClickListener(R.id.counpon_listfragment_use, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The detail screen opens only when checkIsLoginGoLogin returns true. The item is
                // declared final so the listener can capture it and send it as the
                // "shopDetailModel" extra.
                if (CommomUtil.getIns().checkIsLoginGoLogin()) {
                    Intent intent = new Intent();
                    intent.setClass(getContext(), CouponDetailActivity.class);
                    intent.putExtra("shopDetailModel", item);
                    getContext().startActivity(intent);
                }
            }
        });
    }
}
