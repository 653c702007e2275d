/*
 * Carries one store row as filled by DBCaseManager.querySignleStoreByLocation: the store id, an
 * x/y position, and the ids and names of its area, building and floor. As a Parcelable it can ride
 * in an Intent or Bundle.
 */
package com.evvivo.samples.test;

import android.os.Parcel;
import android.os.Parcelable;

public class StoreInfo implements Parcelable {
    public int storeId;
    public double p_x;
    public double p_y;
    public int areaId;
    public String areaName;
    public int buildId;
    public String buildName;
    public int floorNum;
    public String floorName;

    public StoreInfo() {
    }

    /**
     * Must mirror writeToParcel field for field: an int, two doubles, then int/string pairs for
     * area, building and floor; any reordering misreads every later value.
     */
    protected StoreInfo(Parcel in) {
        storeId = in.readInt();
        p_x = in.readDouble();
        p_y = in.readDouble();
        areaId = in.readInt();
        areaName = in.readString();
        buildId = in.readInt();
        buildName = in.readString();
        floorNum = in.readInt();
        floorName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(storeId);
        dest.writeDouble(p_x);
        dest.writeDouble(p_y);
        dest.writeInt(areaId);
        dest.writeString(areaName);
        dest.writeInt(buildId);
        dest.writeString(buildName);
        dest.writeInt(floorNum);
        dest.writeString(floorName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<StoreInfo> CREATOR = new Creator<StoreInfo>() {
        @Override
        public StoreInfo createFromParcel(Parcel in) {
            return new StoreInfo(in);
        }

        @Override
        public StoreInfo[] newArray(int size) {
            return new StoreInfo[size];
        }
    };
}
