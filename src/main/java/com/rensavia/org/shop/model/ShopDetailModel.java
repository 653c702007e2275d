package com.rensavia.org.shop.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ShopDetailModel implements Parcelable {
    private String couponId;
    private String couponImage;
    private String couponName;
    private int disType;
    private String disValue;
    private String minAmount;
    private int remainTotal;
    private String useTimeEnd;
    private String storeLogo;
    private String storeName;
    private String storeAddress;
    private String couponDesc;

    public boolean collectState;

    public ShopDetailModel() {
    }

    public String getCouponId() { return couponId; }
    public void setCouponId(String couponId) { this.couponId = couponId; }
    public String getCouponImage() { return couponImage; }
    public void setCouponImage(String couponImage) { this.couponImage = couponImage; }
    public String getCouponName() { return couponName; }
    public void setCouponName(String couponName) { this.couponName = couponName; }
    public int getDisType() { return disType; }
    public void setDisType(int disType) { this.disType = disType; }
    public String getDisValue() { return disValue; }
    public void setDisValue(String disValue) { this.disValue = disValue; }
    public String getMinAmount() { return minAmount; }
    public void setMinAmount(String minAmount) { this.minAmount = minAmount; }
    public int getRemainTotal() { return remainTotal; }
    public void setRemainTotal(int remainTotal) { this.remainTotal = remainTotal; }
    public String getUseTimeEnd() { return useTimeEnd; }
    public void setUseTimeEnd(String useTimeEnd) { this.useTimeEnd = useTimeEnd; }
    public String getStoreLogo() { return storeLogo; }
    public void setStoreLogo(String storeLogo) { this.storeLogo = storeLogo; }
    public String getStoreName() { return storeName; }
    public void setStoreName(String storeName) { this.storeName = storeName; }
    public String getStoreAddress() { return storeAddress; }
    public void setStoreAddress(String storeAddress) { this.storeAddress = storeAddress; }
    public String getCouponDesc() { return couponDesc; }
    public void setCouponDesc(String couponDesc) { this.couponDesc = couponDesc; }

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

    @Override
    public int describeContents() { return 0; }

    public static final Creator<ShopDetailModel> CREATOR = new Creator<ShopDetailModel>() {
        @Override
        public ShopDetailModel createFromParcel(Parcel in) { return new ShopDetailModel(in); }

        @Override
        public ShopDetailModel[] newArray(int size) { return new ShopDetailModel[size]; }
    };
}
