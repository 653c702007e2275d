/*
 * Binds ParkcouponModel items to the item_parkcoupon row layout through SuperAdapter; onBind
 * writes nothing, so each row shows the layout exactly as inflated.
 */
package com.rensavia.org.park.parkcoupon.adapter;

import android.content.Context;

import com.rensavia.org.R;
import com.rensavia.org.base.refresh.superadapter.SuperAdapter;
import com.rensavia.org.base.refresh.superadapter.SuperViewHolder;
import com.rensavia.org.park.parkcoupon.model.ParkcouponModel;

import java.util.List;

public class ParkcouponAlreadyAdapter extends SuperAdapter<ParkcouponModel>{


    /**
     * Passes the context and item list to SuperAdapter together with the one row layout used for
     * every position.
     */
    public ParkcouponAlreadyAdapter(Context context, List<ParkcouponModel> items) {
        super(context, items, R.layout.item_parkcoupon);
    }

    @Override
    public void onBind(SuperViewHolder helper, int viewType, int layoutPosition, ParkcouponModel item) {

    }
}
