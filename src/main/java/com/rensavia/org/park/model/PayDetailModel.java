package com.rensavia.org.park.model;

/**
 * Pairs a payType with an integer payValue, set through the two-argument constructor. Only payType
 * has a getter.
 */
public class PayDetailModel {
    private int payType;
    private int payValue;

    public PayDetailModel() {
    }

    public PayDetailModel(int payType, int payValue) {
        this.payType = payType;
        this.payValue = payValue;
    }

    public int getPayType() { return payType; }
}
