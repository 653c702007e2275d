package com.rensavia.org.park.model;

/**
 * Holds a parking payment record. It has an integer totalAmount, an order number, and entry and
 * query times kept as unparsed strings, each with a getter and setter.
 */
public class ParkPayModel {
    private int totalAmount;
    private String parkingOrderNo;
    private String enterTime;
    private String queryTime;

    public ParkPayModel() {
    }

    public int getTotalAmount() { return totalAmount; }
    public void setTotalAmount(int totalAmount) { this.totalAmount = totalAmount; }
    public String getParkingOrderNo() { return parkingOrderNo; }
    public void setParkingOrderNo(String parkingOrderNo) { this.parkingOrderNo = parkingOrderNo; }
    public String getEnterTime() { return enterTime; }
    public void setEnterTime(String enterTime) { this.enterTime = enterTime; }
    public String getQueryTime() { return queryTime; }
    public void setQueryTime(String queryTime) { this.queryTime = queryTime; }
}
