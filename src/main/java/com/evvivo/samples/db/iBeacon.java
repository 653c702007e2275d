/*
 * Holds one beacon reading (a UUID string plus major, minor and signal strength) so it can be
 * passed between components as a Parcelable. The Parcel constructor must read the fields in the
 * order writeToParcel writes them: one string, then three ints. CREATOR is how the platform
 * rebuilds instances and arrays, which lets BeaconService put a list of them in a broadcast.
 */
package com.evvivo.samples.db;

import android.os.Parcel;
import android.os.Parcelable;

public class iBeacon implements Parcelable {
    public String uuid;
    public int major;
    public int minor;
    public int rssi;

    public iBeacon() {
    }

    public iBeacon(String uuid, int major, int minor, int rssi) {
        this.uuid = uuid;
        this.major = major;
        this.minor = minor;
        this.rssi = rssi;
    }

    protected iBeacon(Parcel in) {
        uuid = in.readString();
        major = in.readInt();
        minor = in.readInt();
        rssi = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uuid);
        dest.writeInt(major);
        dest.writeInt(minor);
        dest.writeInt(rssi);
    }

    @Override
    public int describeContents() { return 0; }

    public static final Creator<iBeacon> CREATOR = new Creator<iBeacon>() {
        @Override
        public iBeacon createFromParcel(Parcel in) { return new iBeacon(in); }

        @Override
        public iBeacon[] newArray(int size) { return new iBeacon[size]; }
    };
}
