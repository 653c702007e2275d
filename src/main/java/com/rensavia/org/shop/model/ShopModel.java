/*
 * Parcelable shop record with identity, display text, contact, banner, photo count and two boolean
 * flags. ShopAdapter2 fills its list rows from these fields and passes the record whole to the
 * detail screen as an Intent extra. Every field has a getter and setter, and the parcel
 * constructor and writeToParcel carry all fifteen fields in one fixed order.
 */
package com.rensavia.org.shop.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ShopModel implements Parcelable {
    private String storeId;
    private String storeName;
    private String logo;
    private String address;
    private String operateTime;
    private String storeDesc;
    private String park;
    private String promote;
    private String notice;
    /**
     * Plain int, so it is sent through the parcel with writeInt/readInt rather than as a string.
     */
    private int photoNum;
    private String telphone;
    private String banner;
    private String collectId;
    /**
     * Both flags default to false. Each is parceled as one byte, 1 for true and 0 for false.
     */
    private boolean check;
    private boolean collect;

    public ShopModel() {
    }

    public String getStoreId() { return storeId; }
    public void setStoreId(String storeId) { this.storeId = storeId; }
    public String getStoreName() { return storeName; }
    public void setStoreName(String storeName) { this.storeName = storeName; }
    public String getLogo() { return logo; }
    public void setLogo(String logo) { this.logo = logo; }
    public String getAddress() { return address; }
    public void setAddress(String address) { this.address = address; }
    public String getOperateTime() { return operateTime; }
    public void setOperateTime(String operateTime) { this.operateTime = operateTime; }
    public String getStoreDesc() { return storeDesc; }
    public void setStoreDesc(String storeDesc) { this.storeDesc = storeDesc; }
    public String getPark() { return park; }
    public void setPark(String park) { this.park = park; }
    public String getPromote() { return promote; }
    public void setPromote(String promote) { this.promote = promote; }
    public String getNotice() { return notice; }
    public void setNotice(String notice) { this.notice = notice; }
    public int getPhotoNum() { return photoNum; }
    public void setPhotoNum(int photoNum) { this.photoNum = photoNum; }
    public String getTelphone() { return telphone; }
    public void setTelphone(String telphone) { this.telphone = telphone; }
    public String getBanner() { return banner; }
    public void setBanner(String banner) { this.banner = banner; }
    public String getCollectId() { return collectId; }
    public void setCollectId(String collectId) { this.collectId = collectId; }
    public boolean isCheck() { return check; }
    public void setCheck(boolean check) { this.check = check; }
    public boolean isCollect() { return collect; }
    public void setCollect(boolean collect) { this.collect = collect; }

    /**
     * Must read in the same order writeToParcel writes. Strings, then photoNum, then three more
     * strings and finally the two flag bytes. A change to one method without the other silently
     * assigns values to the wrong fields.
     */
    protected ShopModel(Parcel in) {
        storeId = in.readString();
        storeName = in.readString();
        logo = in.readString();
        address = in.readString();
        operateTime = in.readString();
        storeDesc = in.readString();
        park = in.readString();
        promote = in.readString();
        notice = in.readString();
        photoNum = in.readInt();
        telphone = in.readString();
        banner = in.readString();
        collectId = in.readString();
        // check is read before collect, mirroring the last two writeByte calls.
        check = in.readByte() != 0;
        collect = in.readByte() != 0;
    }

    /**
     * The order here is the wire format the parcel constructor depends on. The flags parameter is
     * not consulted.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(storeId);
        dest.writeString(storeName);
        dest.writeString(logo);
        dest.writeString(address);
        dest.writeString(operateTime);
        dest.writeString(storeDesc);
        dest.writeString(park);
        dest.writeString(promote);
        dest.writeString(notice);
        dest.writeInt(photoNum);
        dest.writeString(telphone);
        dest.writeString(banner);
        dest.writeString(collectId);
        dest.writeByte((byte) (check ? 1 : 0));
        dest.writeByte((byte) (collect ? 1 : 0));
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() { return 0; }

    /**
     * Creator the framework calls to rebuild a ShopModel from a parcel, and to make typed arrays
     * of it.
     */
    public static final Creator<ShopModel> CREATOR = new Creator<ShopModel>() {
        @Override
        public ShopModel createFromParcel(Parcel in) { return new ShopModel(in); }

        @Override
        public ShopModel[] newArray(int size) { return new ShopModel[size]; }
    };
}
