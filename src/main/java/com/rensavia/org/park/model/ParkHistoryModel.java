package com.rensavia.org.park.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds one past parking record. It has a car number, creation time, duration and integer total,
 * plus payment entries in a public list that starts empty.
 */
public class ParkHistoryModel {
    private String carNumber;
    private String createTime;
    private String duration;
    private int totalAmount;

    public List<PayOrder> payDetailList = new ArrayList<>();

    public ParkHistoryModel() {
    }

    public String getCarNumber() { return carNumber; }
    public void setCarNumber(String carNumber) { this.carNumber = carNumber; }
    public String getCreateTime() { return createTime; }
    public String getDuration() { return duration; }
    public void setDuration(String duration) { this.duration = duration; }
    public int getTotalAmount() { return totalAmount; }
    public void setTotalAmount(int totalAmount) { this.totalAmount = totalAmount; }

    public static class PayOrder {
        private int payType;
        private String payValue;

        public PayOrder() {
        }

        public int getPayType() { return payType; }

        /**
         * Returns the value only when payType equals type and the value is non-null; otherwise
         * returns "0". With payType 2 and value 5, asking for 2 gives 5 and asking for 1 gives 0.
         */
        public String getPayValueDetail(int type) {
            return payType == type && payValue != null ? payValue : "0";
        }
    }
}
