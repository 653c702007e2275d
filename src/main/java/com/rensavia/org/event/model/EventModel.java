/*
 * Carries one event record between JSON and Android components. Gson fills the private fields from
 * JSON, the getters and setters expose them, and the Parcelable code flattens the record into a
 * Parcel and rebuilds it. writeToParcel and the Parcel constructor handle the same twenty fields
 * in the same order, because a Parcel is read back by position, with no field names. collectState
 * is the only public field, and it is parcelled like the others.
 */
package com.rensavia.org.event.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class EventModel implements Parcelable {
    private String proId;
    private String proName;
    private String proDesc;
    private String imgUrl;
    private String infoImgUrl;
    private String address;
    private String activityApplyDesc;
    private String startTime;
    private String endTime;
    private int type;
    private String linkUrl;
    private String linkType;
    private String linkValue;
    /**
     * Gson accepts either running or isRunning as the JSON key for this flag.
     */
    @SerializedName(value = "running", alternate = {"isRunning"})
    private boolean running;
    private String collectId;
    private boolean apply;
    private String applyName;
    private String applyPhone;
    private boolean check;

    /**
     * This is public, unlike every other field, and it travels as the last byte of the Parcel,
     * after check.
     */
    public boolean collectState;

    public EventModel() {
    }

    public String getProId() { return proId; }
    public void setProId(String proId) { this.proId = proId; }
    public String getProName() { return proName; }
    public void setProName(String proName) { this.proName = proName; }
    public String getProDesc() { return proDesc; }
    public void setProDesc(String proDesc) { this.proDesc = proDesc; }
    public String getImgUrl() { return imgUrl; }
    public void setImgUrl(String imgUrl) { this.imgUrl = imgUrl; }
    public String getInfoImgUrl() { return infoImgUrl; }
    public String getAddress() { return address; }
    public void setAddress(String address) { this.address = address; }
    public String getActivityApplyDesc() { return activityApplyDesc; }
    public String getStartTime() { return startTime; }
    public String getEndTime() { return endTime; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public String getLinkUrl() { return linkUrl; }
    public void setLinkUrl(String linkUrl) { this.linkUrl = linkUrl; }
    public String getLinkType() { return linkType; }
    public void setLinkType(String linkType) { this.linkType = linkType; }
    public String getLinkValue() { return linkValue; }
    public void setLinkValue(String linkValue) { this.linkValue = linkValue; }
    public boolean isRunning() { return running; }
    public void setRunning(boolean running) { this.running = running; }
    public String getCollectId() { return collectId; }
    public void setCollectId(String collectId) { this.collectId = collectId; }
    public boolean getApply() { return apply; }
    public void setApply(boolean apply) { this.apply = apply; }
    public String getApplyName() { return applyName; }
    public String getApplyPhone() { return applyPhone; }
    public boolean isCheck() { return check; }
    public void setCheck(boolean check) { this.check = check; }

    /**
     * This constructor must read fields in exactly the order writeToParcel writes them. Adding,
     * dropping or moving a read on one side shifts every later value. For example, a missing
     * readString before type would make readInt consume string data.
     */
    protected EventModel(Parcel in) {
        proId = in.readString();
        proName = in.readString();
        proDesc = in.readString();
        imgUrl = in.readString();
        infoImgUrl = in.readString();
        address = in.readString();
        activityApplyDesc = in.readString();
        startTime = in.readString();
        endTime = in.readString();
        type = in.readInt();
        linkUrl = in.readString();
        linkType = in.readString();
        linkValue = in.readString();
        // Booleans travel as one byte, 1 for true and 0 for false, so any nonzero byte reads as
        // true.
        running = in.readByte() != 0;
        collectId = in.readString();
        apply = in.readByte() != 0;
        applyName = in.readString();
        applyPhone = in.readString();
        check = in.readByte() != 0;
        collectState = in.readByte() != 0;
    }

    /**
     * This writes eighteen strings, the int type and four booleans as bytes, in the fixed order
     * the Parcel constructor reads them. The flags argument is not used.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(proId);
        dest.writeString(proName);
        dest.writeString(proDesc);
        dest.writeString(imgUrl);
        dest.writeString(infoImgUrl);
        dest.writeString(address);
        dest.writeString(activityApplyDesc);
        dest.writeString(startTime);
        dest.writeString(endTime);
        dest.writeInt(type);
        dest.writeString(linkUrl);
        dest.writeString(linkType);
        dest.writeString(linkValue);
        dest.writeByte((byte) (running ? 1 : 0));
        dest.writeString(collectId);
        dest.writeByte((byte) (apply ? 1 : 0));
        dest.writeString(applyName);
        dest.writeString(applyPhone);
        dest.writeByte((byte) (check ? 1 : 0));
        dest.writeByte((byte) (collectState ? 1 : 0));
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() { return 0; }

    /**
     * Android uses this static CREATOR to rebuild instances. createFromParcel delegates to the
     * protected Parcel constructor, and newArray supplies typed arrays.
     */
    public static final Creator<EventModel> CREATOR = new Creator<EventModel>() {
        @Override
        public EventModel createFromParcel(Parcel in) { return new EventModel(in); }

        @Override
        public EventModel[] newArray(int size) { return new EventModel[size]; }
    };
}
