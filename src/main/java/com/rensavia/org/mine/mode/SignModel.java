package com.rensavia.org.mine.mode;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds a sign-in summary: the signin flag, the integers cent, contCount and sumCount, a list of
 * record strings and a list of SignStatusesModel entries. Gson fills it from JSON, and the
 * Parcelable code flattens it, handing each status to SignStatusesModel's own parcel methods.
 * Reads in the Parcel constructor must mirror writeToParcel field for field.
 */
public class SignModel implements Parcelable {
    /**
     * Either signin or isSignin is accepted as the JSON key.
     */
    @SerializedName(value = "signin", alternate = {"isSignin"})
    private boolean signin;
    private int cent;
    private int contCount;
    private int sumCount;

    /**
     * Both lists start empty, so a default-constructed instance returns non-null lists until a
     * setter replaces them.
     */
    private List<String> records = new ArrayList<>();
    private List<SignStatusesModel> statuses = new ArrayList<>();

    public SignModel() {
    }

    public boolean isSignin() { return signin; }
    public void setSignin(boolean signin) { this.signin = signin; }
    public int getCent() { return cent; }
    public void setCent(int cent) { this.cent = cent; }
    public int getContCount() { return contCount; }
    public void setContCount(int contCount) { this.contCount = contCount; }
    public int getSumCount() { return sumCount; }
    public void setSumCount(int sumCount) { this.sumCount = sumCount; }
    public List<String> getRecords() { return records; }
    public void setRecords(List<String> records) { this.records = records; }
    public List<SignStatusesModel> getStatuses() { return statuses; }
    public void setStatuses(List<SignStatusesModel> statuses) { this.statuses = statuses; }

    protected SignModel(Parcel in) {
        signin = in.readByte() != 0;
        cent = in.readInt();
        contCount = in.readInt();
        sumCount = in.readInt();
        // A list that was written as null comes back as null here, not as an empty list.
        records = in.createStringArrayList();
        // Each status is rebuilt by SignStatusesModel.CREATOR, pairing with writeTypedList's
        // per-item writeToParcel.
        statuses = in.createTypedArrayList(SignStatusesModel.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (signin ? 1 : 0));
        dest.writeInt(cent);
        dest.writeInt(contCount);
        dest.writeInt(sumCount);
        dest.writeStringList(records);
        dest.writeTypedList(statuses);
    }

    @Override
    public int describeContents() { return 0; }

    public static final Creator<SignModel> CREATOR = new Creator<SignModel>() {
        @Override
        public SignModel createFromParcel(Parcel in) { return new SignModel(in); }

        @Override
        public SignModel[] newArray(int size) { return new SignModel[size]; }
    };
}
