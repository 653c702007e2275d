/*
 * Coupon data carried between screens as a Parcelable. It holds an id, image, name, expiry, a time
 * state and text, a discount type, value and minimum amount, and a check flag. Only check has a
 * setter; the Parcel constructor is the only other place fields are assigned. Value and minimum
 * amount are strings, so they are displayed exactly as received.
 */
package com.rensavia.org.coupon.model;

import android.os.Parcel;
import android.os.Parcelable;

public class CouponModel implements Parcelable {
    private String codeId;
    private String couponImage;
    private String couponName;
    private String useEnd;
    private int timeState;
    private String timeText;
    private int disType;
    private String disValue;
    private String minAmount;
    /**
     * The only field that can change after construction, through setCheck.
     */
    private boolean check;

    public CouponModel() {
    }

    public String getCodeId() { return codeId; }
    public String getCouponImage() { return couponImage; }
    public String getCouponName() { return couponName; }
    public String getUseEnd() { return useEnd; }
    public int getTimeState() { return timeState; }
    public String getTimeText() { return timeText; }
    public int getDisType() { return disType; }
    public String getDisValue() { return disValue; }
    public String getMinAmount() { return minAmount; }
    public boolean isCheck() { return check; }
    public void setCheck(boolean check) { this.check = check; }

    /**
     * Reads all ten fields in exactly the order writeToParcel writes them; a new field must go at
     * the same position in both methods.
     */
    protected CouponModel(Parcel in) {
        codeId = in.readString();
        couponImage = in.readString();
        couponName = in.readString();
        useEnd = in.readString();
        timeState = in.readInt();
        timeText = in.readString();
        disType = in.readInt();
        disValue = in.readString();
        minAmount = in.readString();
        // The boolean travels as a byte: true is written as 1 and false as 0, and any non-zero
        // byte reads back as true.
        check = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(codeId);
        dest.writeString(couponImage);
        dest.writeString(couponName);
        dest.writeString(useEnd);
        dest.writeInt(timeState);
        dest.writeString(timeText);
        dest.writeInt(disType);
        dest.writeString(disValue);
        dest.writeString(minAmount);
        dest.writeByte((byte) (check ? 1 : 0));
    }

    @Override
    public int describeContents() { return 0; }

    /**
     * Used by Parcel readers such as getParcelableExtra to rebuild single coupons and arrays of
     * them.
     */
    public static final Creator<CouponModel> CREATOR = new Creator<CouponModel>() {
        @Override
        public CouponModel createFromParcel(Parcel in) { return new CouponModel(in); }

        @Override
        public CouponModel[] newArray(int size) { return new CouponModel[size]; }
    };
}
