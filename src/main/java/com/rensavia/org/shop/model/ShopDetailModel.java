/*
 * Parcelable coupon entry for a shop's detail screen: name, discount type and value, threshold,
 * stock, expiry and store info. The type code drives how ShopDetailCouponAdapter formats the
 * value. The whole object is passed between screens as an Intent extra.
 */
package com.rensavia.org.shop.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ShopDetailModel implements Parcelable {
    private String couponId;
    private String couponImage;
    private String couponName;
    /**
     * Discount kind read by ShopDetailCouponAdapter: 1 is a rate, 2 a fixed amount, 3 a spend
     * threshold. Other values get no value label.
     */
    private int disType;
    private String disValue;
    private String minAmount;
    private int remainTotal;
    private String useTimeEnd;
    private String storeLogo;
    private String storeName;
    private String storeAddress;
    private String couponDesc;

    /**
     * Public, with no accessor. It is the only field that goes through the parcel as a byte.
     */
    public boolean collectState;

    public ShopDetailModel() {
    }

    public String getCouponId() { return couponId; }
    public String getCouponImage() { return couponImage; }
    public String getCouponName() { return couponName; }
    public int getDisType() { return disType; }
    public String getDisValue() { return disValue; }
    public String getMinAmount() { return minAmount; }
    public int getRemainTotal() { return remainTotal; }
    public String getUseTimeEnd() { return useTimeEnd; }
    public String getStoreLogo() { return storeLogo; }
    public String getStoreName() { return storeName; }
    public void setStoreName(String storeName) { this.storeName = storeName; }
    public String getStoreAddress() { return storeAddress; }
    public String getCouponDesc() { return couponDesc; }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Adding, removing or moving a
     * field in one method without the other shifts every later read.
     */
    protected ShopDetailModel(Parcel in) {
        couponId = in.readString();
        couponImage = in.readString();
        couponName = in.readString();
        disType = in.readInt();
        disValue = in.readString();
        minAmount = in.readString();
        remainTotal = in.readInt();
        useTimeEnd = in.readString();
        storeLogo = in.readString();
        storeName = in.readString();
        storeAddress = in.readString();
        couponDesc = in.readString();
        // Any non-zero byte counts as true, matching the 1 or 0 written below.
        collectState = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(couponId);
        dest.writeString(couponImage);
        dest.writeString(couponName);
        dest.writeInt(disType);
        dest.writeString(disValue);
        dest.writeString(minAmount);
        dest.writeInt(remainTotal);
        dest.writeString(useTimeEnd);
        dest.writeString(storeLogo);
        dest.writeString(storeName);
        dest.writeString(storeAddress);
        dest.writeString(couponDesc);
        dest.writeByte((byte) (collectState ? 1 : 0));
    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() { return 0; }

    /**
     * The framework uses this creator to rebuild the object from a parcel, for example when
     * reading an Intent extra.
     */
    public static final Creator<ShopDetailModel> CREATOR = new Creator<ShopDetailModel>() {
        @Override
        public ShopDetailModel createFromParcel(Parcel in) { return new ShopDetailModel(in); }

        @Override
        public ShopDetailModel[] newArray(int size) { return new ShopDetailModel[size]; }
    };
}
