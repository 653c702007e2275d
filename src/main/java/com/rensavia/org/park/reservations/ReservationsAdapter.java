/*
 * Shows the member's saved plates for ReservationsCarparkFirstActivity. A tap hands the plate to
 * the activity's servationsCarPlace. A long press opens a confirm dialog, and its right button
 * posts the plate to the delete endpoint. When the handler's dealMessage runs, the adapter shows a
 * toast and removes the row at the bound position.
 */
package com.rensavia.org.park.reservations;

import android.os.Message;
import android.view.View;

import com.rensavia.org.R;
import com.rensavia.org.base.circle.view.dialog.MessageDialog;
import com.rensavia.org.base.commom.CommomUtil;
import com.rensavia.org.base.http.HttpHandler;
import com.rensavia.org.base.http.HttpUtils;
import com.rensavia.org.base.refresh.superadapter.SuperAdapter;
import com.rensavia.org.base.refresh.superadapter.SuperViewHolder;
import com.rensavia.org.park.model.AddcarModel;

import java.util.List;

public class ReservationsAdapter extends SuperAdapter<AddcarModel> {

    /**
     * Kept so taps can call back into the activity; the same object is also the Context given to
     * SuperAdapter.
     */
    ReservationsCarparkFirstActivity reservationsCarparkFirstActivity;

    public ReservationsAdapter(ReservationsCarparkFirstActivity reservationsCarparkFirstActivity, List<AddcarModel> items) {
        super(reservationsCarparkFirstActivity, items, R.layout.item_addcarnum);
        this.reservationsCarparkFirstActivity=reservationsCarparkFirstActivity;
    }

    @Override
    public void onBind(SuperViewHolder helper, int viewType, final int layoutPosition, final AddcarModel item) {
        helper.setText(R.id.item_addcarnum,item.getCarNumber());

        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                reservationsCarparkFirstActivity.servationsCarPlace(item.getCarNumber());
            }
        });

        // Long press asks for confirmation before deleting the plate
        helper.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // getIns receives the current mydialog, and the result is stored back in that
                // single field shared by all rows, which is the dialog the left button dismisses.
                mydialog = MessageDialog.getIns(getContext(),mydialog).setDialogTitle("确定删除车牌？")
                        .setDialogMsg("")
                        .setDoubleBtn(new String[]{"取消","确定"}, null, new MessageDialog.OnDoubleBtnClick() {
                            @Override
                            public void onClickLeft(View v) {
                                mydialog.dismiss();
                            }

                            @Override
                            public void onClickRight(View v) {
                                deleCarnum(item.getCarNumber(),layoutPosition);

                            }
                        });

                // Returning true consumes the long press, so the view does not also deliver a
                // regular click for the same gesture.
                return true;
            }
        });
    }
    MessageDialog mydialog;
    /**
     * Only triggers a full data-changed notification; no adapter state is altered.
     */
    public void setType(){
        notifyDataSetHasChanged();
    }
    /**
     * Sends the member's card code and the plate. On success it removes whichever item sits at
     * layoutPosition, the index captured when the row was bound.
     */
    private void deleCarnum(String carNumber,final int layoutPosition)
    {
        new HttpUtils()
                .setUrl("http://api.parking.example:8080/app/api/car/delMemberCar")
                .setParams("cardCode", CommomUtil.getIns().getUserInfo().getCardCode(),
                        "carNumber",carNumber
                )
                .setMode(HttpUtils.Mode.Flag)
                .post(new HttpHandler() {
                    // hasError and hasNoData do nothing, so only dealMessage leads to the toast
                    // and the row removal.
                    @Override
                    public void hasError() {
                    }

                    @Override
                    public void hasNoData() {
                    }

                    @Override
                    public void dealMessage(Message msg) {
                        CommomUtil.getIns().showToast("删除成功！");
                        remove(layoutPosition);

                    }
                });
    }
}
