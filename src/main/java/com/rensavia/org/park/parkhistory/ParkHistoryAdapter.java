/*
 * Fills one parking-history row from a ParkHistoryModel. It writes plate, time, amount and
 * duration, then resets three payment fields to "0". Entries in the order's payDetailList of
 * matching type then overwrite those fields.
 */
package com.rensavia.org.park.parkhistory;

import android.content.Context;

import com.rensavia.org.R;
import com.rensavia.org.base.refresh.superadapter.SuperAdapter;
import com.rensavia.org.base.refresh.superadapter.SuperViewHolder;
import com.rensavia.org.park.model.ParkHistoryModel;

import java.util.List;

public class ParkHistoryAdapter extends SuperAdapter<ParkHistoryModel> {


    public ParkHistoryAdapter(Context context, List<ParkHistoryModel> items) {
        super(context, items, R.layout.item_parkhistory);
    }

    @Override
    public void onBind(SuperViewHolder helper, int viewType, int layoutPosition, ParkHistoryModel item) {

        helper.setText(R.id.item_parkhistory_carcard,item.getCarNumber());
        helper.setText(R.id.item_parkhistory_time,item.getCreateTime());
        // The amount is divided by 100.0, so a totalAmount of 1250 shows as ¥12.5 and 1200 as
        // ¥12.0.
        helper.setText(R.id.item_parkhistory_money,"¥"+item.getTotalAmount()/100.0);

        helper.setText(R.id.item_parkhistory_duration,item.getDuration());
        // Writing "0" first gives each payment field a value for this item even when no entry of
        // its type exists.
        helper.setText(R.id.item_parkhistory_zfbpay,"0");
        helper.setText(R.id.item_parkhistory_point,"0");
        helper.setText(R.id.item_parkhistory_coupon,"0");
        if(item.payDetailList.size()>0){
            for (ParkHistoryModel.PayOrder payOrder:item.payDetailList){
                // Types 1, 3 and 4 each set one field, and any other type is skipped; if two
                // entries share a type, the later one wins.
                if(payOrder.getPayType()==1)helper.setText(R.id.item_parkhistory_zfbpay,payOrder.getPayValueDetail(1));
                if(payOrder.getPayType()==3)helper.setText(R.id.item_parkhistory_point,payOrder.getPayValueDetail(3));
                if(payOrder.getPayType()==4)helper.setText(R.id.item_parkhistory_coupon,payOrder.getPayValueDetail(4));
            }
        }
    }
}
