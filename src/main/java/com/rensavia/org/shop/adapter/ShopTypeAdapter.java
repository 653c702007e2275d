/*
 * Single-line list adapter for PubModel category names. It starts empty and is refilled through
 * update.
 */
package com.rensavia.org.shop.adapter;

import android.content.Context;

import com.rensavia.org.R;
import com.rensavia.org.base.commom.CommomUtil;
import com.rensavia.org.base.model.pub.PubModel;
import com.rensavia.org.base.refresh.superadapter.SuperAdapter;
import com.rensavia.org.base.refresh.superadapter.SuperViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ShopTypeAdapter extends SuperAdapter<PubModel> {

    public ShopTypeAdapter(Context context, CommomUtil commomUtil) {
        // Begins with an empty list so the menu can be shown before data arrives.
        super(context, new ArrayList<PubModel>(), R.layout.item_shop_type);
    }

    /**
     * Replaces the whole content rather than appending. A null argument just clears it, and the
     * refresh call runs in both cases.
     */
    public void update(List<PubModel> items) {
        mData.clear();
        if (items != null) {
            mData.addAll(items);
        }
        notifyDataSetHasChanged();
    }

    @Override
    public void onBind(SuperViewHolder holder, int viewType, int layoutPosition, PubModel item) {
        holder.setText(R.id.shop_type_name, item.getName());
    }
}
