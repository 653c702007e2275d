package com.rensavia.org.mine.mode;

public class PointModel {
    private int point;

    public int getPoint() { return point; }
    public void setPoint(int point) { this.point = point; }
}
