/*
 * Binds one payment record per row into the item_parkhistory layout. It shows the owner name, pay
 * time and total. It then fills the split across the three payment types listed below from the
 * record's payDetailList.
 */
package com.rensavia.org.community.residence.payhistory;

import android.content.Context;
import android.view.View;

import com.rensavia.org.R;
import com.rensavia.org.base.refresh.superadapter.SuperAdapter;
import com.rensavia.org.base.refresh.superadapter.SuperViewHolder;
import com.rensavia.org.community.model.ResidenceModel;
import com.rensavia.org.community.model.pay.PayHisModel;

import java.util.List;

public class PayHistoryAdapter extends SuperAdapter<PayHisModel> {
    private ResidenceModel residenceModel;

    public PayHistoryAdapter(Context mContext, List<PayHisModel> data, ResidenceModel residenceModel) {
        // The single layout is passed here, so every row uses the same view type.
        super(mContext, data, R.layout.item_parkhistory);
        this.residenceModel = residenceModel;
    }

    @Override
    public void onBind(SuperViewHolder holder, int viewType, int layoutPosition, PayHisModel item) {
        // The owner name comes from the room, not the record, so it is identical on every row.
        holder.setText(R.id.item_parkhistory_carcard, "户主姓名:" + residenceModel.getRoomResponse().getOwnerName());
        holder.setText(R.id.item_parkhistory_time, item.getPayTime());
        // The total is divided by 100.0 as a double before concatenation, e.g. 1250 becomes
        // "¥12.5".
        holder.setText(R.id.item_parkhistory_money, "¥" + item.getTotalAmount() / 100.0D);
        // The three split fields are reset to "0" first, so a recycled row does not keep a
        // previous record's values and missing types read as zero.
        holder.setVisibility(R.id.lin2, View.GONE);
        holder.setText(R.id.item_parkhistory_zfbpay, "0");
        holder.setText(R.id.item_parkhistory_point, "0");
        holder.setText(R.id.item_parkhistory_coupon, "0");
        if (item.payDetailList.size()> 0){
            // Entries of other types are ignored; if two entries share a type, the later one
            // overwrites the earlier.
            for (PayHisModel.PayOrder payOrder:item.payDetailList) {
                // pay types: 1 Alipay, 3 points, 4 coupon
                if (payOrder.getPayType() == 1) holder.setText(R.id.item_parkhistory_zfbpay, payOrder.getPayValueDetail(1));
                if (payOrder.getPayType() == 3) holder.setText(R.id.item_parkhistory_point, payOrder.getPayValueDetail(3));
                if (payOrder.getPayType() == 4) holder.setText(R.id.item_parkhistory_coupon, payOrder.getPayValueDetail(4));
            }
        }
    }

}
