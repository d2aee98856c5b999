/*
 * Holds one delivery address: receiver, phone, district, detail, an isDefault int, an id and an
 * owning uid. It can be passed between Android components as a Parcelable. writeToParcel and the
 * Parcel constructor handle the same seven values in the same order: the four strings first, then
 * isDefault, id and uid. That shared order is what lets CREATOR rebuild the address. countID lives
 * only in memory; it is neither parcelled, copied nor printed.
 */
package com.garrora.sylanix.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class UserAddressBean implements Parcelable {
    private int isDefault;
    /**
     * Android uses this public static field to rebuild instances. newArray only allocates an array
     * of the given size with null slots.
     */
    public static final Parcelable.Creator<UserAddressBean> CREATOR = new Parcelable.Creator<UserAddressBean>() {
        @Override
        public UserAddressBean createFromParcel(Parcel source) {
            return new UserAddressBean(source);
        }

        @Override
        public UserAddressBean[] newArray(int size) {
            return new UserAddressBean[size];
        }
    };
    private int id;
    private long uid;
    private String receiver;
    private String phone;
    private String district;
    private String detail;
    private int countID;

    public UserAddressBean() {
    }

    /**
     * Leaves id, uid and isDefault at 0, so the address has no id or owner until those are set.
     */
    public UserAddressBean(String receiver, String phone, String district, String detail) {
        this.receiver = receiver;
        this.phone = phone;
        this.district = district;
        this.detail = detail;
    }
    /**
     * Reads receiver directly and the rest through getters, which give the same values because the
     * getters only return fields. Passing null throws a NullPointerException.
     */
    public UserAddressBean(UserAddressBean userAddressBean) {
        this.receiver = userAddressBean.receiver;
        this.phone = userAddressBean.getPhone();
        this.district = userAddressBean.getDistrict();
        this.detail = userAddressBean.getDetail();
        this.id = userAddressBean.getId();
        this.uid = userAddressBean.getUid();
        this.isDefault = userAddressBean.getIsDefault();
    }

    /**
     * Reads must follow writeToParcel's order exactly. Reordering either side would load, for
     * example, the phone into receiver or the id into isDefault.
     */
    public UserAddressBean(Parcel source) {
        this.receiver = source.readString();
        this.phone = source.readString();
        this.district = source.readString();
        this.detail = source.readString();
        this.isDefault = source.readInt();
        this.id = source.readInt();
        this.uid = source.readLong();
    }

    @Override
    public String toString() {
        return "UserAddressBean{" +
                "isDefault=" + isDefault +
                ", id=" + id +
                ", uid=" + uid +
                ", receiver='" + receiver + '\'' +
                ", phone='" + phone + '\'' +
                ", district='" + district + '\'' +
                ", detail='" + detail + '\'' +
                '}';
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Returns the same field as getIsDefault. setDefault and setIsDefault likewise both write
     * isDefault.
     */
    public int isDefault() {
        return isDefault;
    }

    public void setDefault(int isDefault) {
        this.isDefault = isDefault;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public int getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(int isDefault) {
        this.isDefault = isDefault;
    }

    public String getReceiver() {
        return receiver;
    }

    public void setReceiver(String receiver) {
        this.receiver = receiver;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    @Override
    public int describeContents() {
        // 0 means no special objects such as file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(getReceiver());
        dest.writeString(getPhone());
        dest.writeString(getDistrict());
        dest.writeString(getDetail());
        dest.writeInt(getIsDefault());
        dest.writeInt(getId());
        dest.writeLong(getUid());


    }

    public int getCountID() {
        return countID;
    }

    public void setCountID(int countID) {
        this.countID = countID;
    }


}
