package com.rensavia.org.park.model;

public class ParkSpaceDetail {
    private String regionName;
    private String restNum;

    public ParkSpaceDetail() {
    }

    public ParkSpaceDetail(String regionName, String restNum) {
        this.regionName = regionName;
        this.restNum = restNum;
    }

    public String getRegionName() { return regionName; }
    public void setRegionName(String regionName) { this.regionName = regionName; }
    public String getRestNum() { return restNum; }
    public void setRestNum(String restNum) { this.restNum = restNum; }
}
