package com.rensavia.org.park.model;

/**
 * Read-only pair of regionName and restNum, both held as strings.
 */
public class ParkSpaceDetail {
    private String regionName;
    private String restNum;

    public ParkSpaceDetail() {
    }

    public String getRegionName() { return regionName; }
    public String getRestNum() { return restNum; }
}
