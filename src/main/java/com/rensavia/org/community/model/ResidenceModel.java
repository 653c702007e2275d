/*
 * Parcelable holder for a residence entry: a room id plus a nested RoomResponse with the room's
 * id, name and owner. The outer object writes its id and then the nested object, which writes its
 * own three strings. Both levels must read their fields in the same order they write them.
 */
package com.rensavia.org.community.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ResidenceModel implements Parcelable {
    /**
     * Public and separate from the roomId inside roomResponse; nothing here keeps the two in sync.
     */
    public String roomId;
    private RoomResponse roomResponse;

    public ResidenceModel() {
    }

    public RoomResponse getRoomResponse() { return roomResponse; }
    public void setRoomResponse(RoomResponse roomResponse) { this.roomResponse = roomResponse; }

    protected ResidenceModel(Parcel in) {
        roomId = in.readString();
        // Uses RoomResponse's class loader so the nested object can be recreated; a null
        // roomResponse is written and read back as null.
        roomResponse = in.readParcelable(RoomResponse.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(roomId);
        dest.writeParcelable(roomResponse, flags);
    }

    @Override
    public int describeContents() { return 0; }

    public static final Creator<ResidenceModel> CREATOR = new Creator<ResidenceModel>() {
        @Override
        public ResidenceModel createFromParcel(Parcel in) { return new ResidenceModel(in); }

        @Override
        public ResidenceModel[] newArray(int size) { return new ResidenceModel[size]; }
    };

    /**
     * Room details for one entry; only ownerName has a setter.
     */
    public static class RoomResponse implements Parcelable {
        private String roomId;
        private String roomName;
        private String ownerName;

        public RoomResponse() {
        }

        public String getRoomId() { return roomId; }
        public String getRoomName() { return roomName; }
        public String getOwnerName() { return ownerName; }
        public void setOwnerName(String ownerName) { this.ownerName = ownerName; }

        /**
         * Field order here must match writeToParcel below.
         */
        protected RoomResponse(Parcel in) {
            roomId = in.readString();
            roomName = in.readString();
            ownerName = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(roomId);
            dest.writeString(roomName);
            dest.writeString(ownerName);
        }

        @Override
        public int describeContents() { return 0; }

        public static final Creator<RoomResponse> CREATOR = new Creator<RoomResponse>() {
            @Override
            public RoomResponse createFromParcel(Parcel in) { return new RoomResponse(in); }

            @Override
            public RoomResponse[] newArray(int size) { return new RoomResponse[size]; }
        };
    }
}
