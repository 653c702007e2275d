/*
 * Carries one row of the location table: a minor value, an x/y position, and area, building and
 * floor ids, filled by DBCaseManager.queryLocation. As a Parcelable it can ride in an Intent or
 * Bundle; the Parcel constructor must read the six fields in exactly the order writeToParcel
 * writes them (an int, two doubles, three ints).
 */
package com.evvivo.samples.test;

import android.os.Parcel;
import android.os.Parcelable;

public class LocationInfo implements Parcelable {
    public int minor;
    public double p_x;
    public double p_y;
    public int areaId;
    public int buildId;
    public int floorNum;

    public LocationInfo() {
    }

    protected LocationInfo(Parcel in) {
        minor = in.readInt();
        p_x = in.readDouble();
        p_y = in.readDouble();
        areaId = in.readInt();
        buildId = in.readInt();
        floorNum = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(minor);
        dest.writeDouble(p_x);
        dest.writeDouble(p_y);
        dest.writeInt(areaId);
        dest.writeInt(buildId);
        dest.writeInt(floorNum);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<LocationInfo> CREATOR = new Creator<LocationInfo>() {
        @Override
        public LocationInfo createFromParcel(Parcel in) {
            return new LocationInfo(in);
        }

        @Override
        public LocationInfo[] newArray(int size) {
            return new LocationInfo[size];
        }
    };
}
