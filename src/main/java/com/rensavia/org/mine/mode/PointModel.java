package com.rensavia.org.mine.mode;

/**
 * Declares one private int field, point, and no accessors or constructors.
 */
public class PointModel {
    private int point;
}
