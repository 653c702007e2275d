package com.rensavia.org.park.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds a restSpace count and per-region ParkSpaceDetail entries. restSpace is a boxed Integer, so
 * an absent value stays null rather than 0. detailList starts empty.
 */
public class ParkSpaceModel {
    private Integer restSpace;
    private List<ParkSpaceDetail> detailList = new ArrayList<>();

    public ParkSpaceModel() {
    }

    public Integer getRestSpace() { return restSpace; }
    public void setRestSpace(Integer restSpace) { this.restSpace = restSpace; }
    public List<ParkSpaceDetail> getDetailList() { return detailList; }
    public void setDetailList(List<ParkSpaceDetail> detailList) { this.detailList = detailList; }
}
