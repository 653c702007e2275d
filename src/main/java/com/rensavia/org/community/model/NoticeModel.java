/*
 * Data holder for a notice's title, creation time and content, which can travel between components
 * as a Parcelable.
 */
package com.rensavia.org.community.model;

import android.os.Parcel;
import android.os.Parcelable;

public class NoticeModel implements Parcelable {
    private String title;
    private String creatTime;
    private String content;

    public NoticeModel() {
    }

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getCreatTime() { return creatTime; }
    public void setCreatTime(String creatTime) { this.creatTime = creatTime; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }

    /**
     * Reads the three strings in the order writeToParcel writes them; changing one order without
     * the other mixes up the fields.
     */
    protected NoticeModel(Parcel in) {
        title = in.readString();
        creatTime = in.readString();
        content = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(creatTime);
        dest.writeString(content);
    }

    @Override
    public int describeContents() { return 0; }

    /**
     * Factory Android uses to rebuild single instances and arrays from a Parcel.
     */
    public static final Creator<NoticeModel> CREATOR = new Creator<NoticeModel>() {
        @Override
        public NoticeModel createFromParcel(Parcel in) { return new NoticeModel(in); }

        @Override
        public NoticeModel[] newArray(int size) { return new NoticeModel[size]; }
    };
}
