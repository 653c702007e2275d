package com.rensavia.org.shop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rensavia.org.R;
import com.rensavia.org.base.commom.CommomUtil;
import com.rensavia.org.base.model.pub.PubModel;

import java.util.ArrayList;
import java.util.List;

public class ShopTypeAdapter extends BaseAdapter {

    private final Context context;
    private final List<PubModel> list = new ArrayList<>();

    public ShopTypeAdapter(Context context, CommomUtil commomUtil) {
        this.context = context;
    }

    public void update(List<PubModel> items) {
        list.clear();
        if (items != null) {
            list.addAll(items);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public PubModel getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_shop_type, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.shop_type_name)).setText(list.get(position).getName());
        return convertView;
    }
}
