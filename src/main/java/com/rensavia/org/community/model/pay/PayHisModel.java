/*
 * Payment history entry with a pay time, an integer total amount and the list of orders paid.
 */
package com.rensavia.org.community.model.pay;

import com.rensavia.org.park.model.ParkHistoryModel;

import java.util.ArrayList;
import java.util.List;

public class PayHisModel {
    private String payTime;
    private int totalAmount;

    /**
     * Public and initialised empty, so a freshly built object starts with a list rather than null.
     */
    public List<PayOrder> payDetailList = new ArrayList<>();

    public PayHisModel() {
    }

    public String getPayTime() { return payTime; }
    public int getTotalAmount() { return totalAmount; }
    public void setTotalAmount(int totalAmount) { this.totalAmount = totalAmount; }

    /**
     * Adds nothing to the parking history order it extends.
     */
    public static class PayOrder extends ParkHistoryModel.PayOrder {
    }
}
