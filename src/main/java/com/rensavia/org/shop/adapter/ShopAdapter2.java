/*
 * Binds ShopModel items to the shop list row: logo, name, address and opening hours. Tapping a row
 * opens ShopDetailActivity.
 */
package com.rensavia.org.shop.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.rensavia.org.R;
import com.rensavia.org.base.refresh.superadapter.SuperAdapter;
import com.rensavia.org.base.refresh.superadapter.SuperViewHolder;
import com.rensavia.org.shop.ShopDetailActivity;
import com.rensavia.org.shop.model.ShopModel;

import java.util.List;

public class ShopAdapter2 extends SuperAdapter<ShopModel> {

    public ShopAdapter2(Context context, List<ShopModel> data) {
        super(context, data, R.layout.item_shop);
    }

    @Override
    public void onBind(SuperViewHolder holder, int viewType, int layoutPosition, final ShopModel item) {
        // Loads the logo from its URL, with shop_unload_image shown as the placeholder.
        holder.setImageByUrl(R.id.shop_logo, item.getLogo(), R.mipmap.shop_unload_image);
        holder.setText(R.id.shop_name, item.getStoreName());
        // The address text gets a fixed label prefix. The other fields are shown as received.
        holder.setText(R.id.shop_address, "地址:" + item.getAddress());
        holder.setText(R.id.shop_time, item.getOperateTime());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ShopModel is Parcelable, so the whole item travels under the "shopInfo" extra.
                // item is final so the listener can capture it.
                getContext().startActivity(new Intent(getContext(), ShopDetailActivity.class).putExtra("shopInfo", item));
            }
        });
    }
}
