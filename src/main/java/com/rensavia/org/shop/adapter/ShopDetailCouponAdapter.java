package com.rensavia.org.shop.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rensavia.org.R;
import com.rensavia.org.base.commom.CommomUtil;
import com.rensavia.org.coupon.main.CouponDetailActivity;
import com.rensavia.org.shop.model.ShopDetailModel;

import java.util.ArrayList;

public class ShopDetailCouponAdapter extends BaseAdapter {

    private final Context context;
    private final ArrayList<ShopDetailModel> list;

    public ShopDetailCouponAdapter(Context context, ArrayList<ShopDetailModel> list) {
        this.context = context;
        this.list = list == null ? new ArrayList<ShopDetailModel>() : list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public ShopDetailModel getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_shop_detail_coupon, parent, false);
        }
        final ShopDetailModel item = list.get(position);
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
        ((TextView) convertView.findViewById(R.id.shop_coupon_name)).setText(item.getCouponName());
        ((TextView) convertView.findViewById(R.id.shop_coupon_value)).setText(value);
        ((TextView) convertView.findViewById(R.id.shop_coupon_time)).setText("有效期至 " + item.getUseTimeEnd());
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommomUtil.getIns().checkIsLoginGoLogin()) {
                    context.startActivity(new Intent(context, CouponDetailActivity.class).putExtra("shopDetailModel", item));
                }
            }
        });
        return convertView;
    }
}
