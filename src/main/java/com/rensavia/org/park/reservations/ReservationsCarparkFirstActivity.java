/*
 * Shows the member's cars as a vertical list on the parking reservation screen. initView prepares
 * the title and the RecyclerView; getData then posts the inherited cardCode and, on success,
 * attaches a new ReservationsAdapter built from the returned AddcarModel list. Error and empty
 * responses are ignored, so the list stays blank. servationsCarPlace only shows a toast naming the
 * plate it receives.
 */
package com.rensavia.org.park.reservations;

import android.content.Intent;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.rensavia.org.R;
import com.rensavia.org.base.activity.BaseActivity;
import com.rensavia.org.base.http.HttpHandler;
import com.rensavia.org.base.http.HttpUtils;
import com.rensavia.org.park.model.AddcarModel;

import java.util.List;

public class ReservationsCarparkFirstActivity extends BaseActivity {
    RecyclerView recyclerView;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_reservations_carpark_first);
    }

    @Override
    public void initView() {
        initTitleView();
        titleLayout.setDefault("预约车位");
        recyclerView = findViewById(R.id.reservations_list);
        // The layout manager must be set here, before getData's response arrives, or the
        // RecyclerView cannot lay out the adapter's rows.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    public void getData() {
        // List mode with AddcarModel as the class makes getList in dealMessage return parsed
        // models. The handler is built with the loading dialog from commomUtil.
        new HttpUtils().setUrl("http://api.parkservice.example:8080/app/api/car/getMemberCar")
                .setParams("cardCode", cardCode).setMode(HttpUtils.Mode.List).setClass(AddcarModel.class)
                .post(new HttpHandler(commomUtil.showLoadDialog()) {
                    @Override
                    public void hasError() {
                    }

                    @Override
                    public void hasNoData() {
                    }

                    @Override
                    public void dealMessage(Message msg) {
                        List<AddcarModel> list = getList(msg);
                        // A fresh adapter is set on every successful response, not updated in
                        // place, so a repeated load fully replaces the list.
                        recyclerView.setAdapter(new ReservationsAdapter(ReservationsCarparkFirstActivity.this, list));
                    }
                });
    }

    @Override
    public void initDefaultData(Intent intent) {
    }

    public void servationsCarPlace(String carNumber) {
        showToast("已选择车牌 " + carNumber);
    }
}
