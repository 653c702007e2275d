package com.rensavia.org.mine.mode;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Holds one sign status code with its explain text. It is parcelled as an int followed by a
 * string, and SignModel relies on this when parcelling its statuses.
 */
public class SignStatusesModel implements Parcelable {
    private int status;
    private String explain;

    public SignStatusesModel() {
    }

    public int getStatus() { return status; }
    public String getExplain() { return explain; }

    /**
     * Reads status before explain, the same order writeToParcel uses.
     */
    protected SignStatusesModel(Parcel in) {
        status = in.readInt();
        explain = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(status);
        dest.writeString(explain);
    }

    @Override
    public int describeContents() { return 0; }

    public static final Creator<SignStatusesModel> CREATOR = new Creator<SignStatusesModel>() {
        @Override
        public SignStatusesModel createFromParcel(Parcel in) { return new SignStatusesModel(in); }

        @Override
        public SignStatusesModel[] newArray(int size) { return new SignStatusesModel[size]; }
    };
}
