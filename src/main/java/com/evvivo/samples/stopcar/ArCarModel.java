/*
 * Describes one parked car: its number and where it stands, as floor, area and space number.
 * toString joins whichever parts are set into one display line, and the Parcel constructor reads
 * the four strings in the order writeToParcel writes them.
 */
package com.evvivo.samples.stopcar;

import android.os.Parcel;
import android.os.Parcelable;

public class ArCarModel implements Parcelable {
    private String carNumber;
    private String floor;
    private String area;
    /**
     * area and spaceNo have no setters, so here they are filled only from a Parcel.
     */
    private String spaceNo;

    public ArCarModel() {
    }

    public String getCarNumber() { return carNumber; }
    public void setCarNumber(String carNumber) { this.carNumber = carNumber; }
    public String getFloor() { return floor; }
    public void setFloor(String floor) { this.floor = floor; }

    @Override
    public String toString() {
        // Each present part follows a space, and the floor gets a 层 suffix: number "A123", floor
        // "B2", no area and space "15" give "A123 B2层 15".
        StringBuilder sb = new StringBuilder(carNumber == null ? "" : carNumber);
        if (floor != null) sb.append(' ').append(floor).append('层');
        if (area != null) sb.append(' ').append(area);
        if (spaceNo != null) sb.append(' ').append(spaceNo);
        // trim drops the leading space left by a null carNumber; with all fields null the result
        // is "".
        return sb.toString().trim();
    }

    protected ArCarModel(Parcel in) {
        carNumber = in.readString();
        floor = in.readString();
        area = in.readString();
        spaceNo = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(carNumber);
        dest.writeString(floor);
        dest.writeString(area);
        dest.writeString(spaceNo);
    }

    @Override
    public int describeContents() { return 0; }

    public static final Creator<ArCarModel> CREATOR = new Creator<ArCarModel>() {
        @Override
        public ArCarModel createFromParcel(Parcel in) { return new ArCarModel(in); }

        @Override
        public ArCarModel[] newArray(int size) { return new ArCarModel[size]; }
    };
}
