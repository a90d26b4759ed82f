/*
 * Holds one address record plus a list of address records, each a Parcelable value that Android
 * can pass between components. The single address and the list members share the nested type,
 * whose getters for the address text, area, city, phone and province rewrite a null field, or a
 * stored "null" or "none" in any letter case, to an empty string. Parcel transport depends on
 * writeToParcel, readFromParcel and the Parcel constructor all using the same field order.
 */
package com.sysarel.hzlp.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class AddressDataBean {
    private AddressListBean address;
    /**
     * Starts as an empty list rather than null, and no setter here replaces it, so a caller
     * iterating it gets no items instead of a NullPointerException.
     */
    private List<AddressListBean> addressList = new ArrayList<>();

    public AddressListBean getAddress() {
        return address;
    }

    public List<AddressListBean> getAddressList() {
        return addressList;
    }

    public static class AddressListBean implements Parcelable {
        /**
         * Starts at -1 so a record that was never assigned an id can be told apart from one that
         * was.
         */
        private int id = -1;
        private String memberId;
        private String sname;
        private String address;
        private String phone;
        private String province;
        private String city;
        private String area;
        private String isDefault;

        public AddressListBean() {
        }

        /**
         * Prefixing "" turns a null field into the text "null", so one upper-case comparison
         * catches a null field as well as a stored "null" or "None". The field itself is
         * overwritten, so later calls return "" too. For example, null or "None" becomes "", while
         * "Nonesuch" is returned unchanged.
         */
        public String getAddress() {
            String s = "" + address;
            if (s.toUpperCase().equals("NULL") || s.toUpperCase().equals("NONE")) {
                address = "";
            }
            return address;
        }

        /**
         * Same null/"null"/"none" normalization as getAddress, applied to area.
         */
        public String getArea() {
            String s = "" + area;
            if (s.toUpperCase().equals("NULL") || s.toUpperCase().equals("NONE")) {
                area = "";
            }
            return area;
        }

        /**
         * Same normalization as getAddress, applied to city.
         */
        public String getCity() {
            String s = "" + city;
            if (s.toUpperCase().equals("NULL") || s.toUpperCase().equals("NONE")) {
                city = "";
            }
            return city;
        }

        public int getId() {
            return id;
        }

        /**
         * Returned as stored, without the null/"none" normalization that the address-part getters
         * apply.
         */
        public String getIsDefault() {
            return isDefault;
        }

        public String getMemberId() {
            return memberId;
        }

        /**
         * Same normalization as getAddress, applied to phone.
         */
        public String getPhone() {
            String s = "" + phone;
            if (s.toUpperCase().equals("NULL") || s.toUpperCase().equals("NONE")) {
                phone = "";
            }
            return phone;
        }

        /**
         * Same normalization as getAddress, applied to province.
         */
        public String getProvince() {
            String s = "" + province;
            if (s.toUpperCase().equals("NULL") || s.toUpperCase().equals("NONE")) {
                province = "";
            }
            return province;
        }

        public String getSname() {
            return sname;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setArea(String area) {
            this.area = area;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setIsDefault(String isDefault) {
            this.isDefault = isDefault;
        }

        public void setMemberId(String memberId) {
            this.memberId = memberId;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public void setSname(String sname) {
            this.sname = sname;
        }

        @Override
        public int describeContents() {
            // Zero means no flattened field carries a file descriptor.
            return 0;
        }

        /**
         * Overwrites this instance in place. It must read an int followed by eight strings in
         * exactly the order writeToParcel writes them; otherwise every later value shifts into the
         * wrong field.
         */
        public void readFromParcel(Parcel in) {
            id = in.readInt();
            memberId = in.readString();
            sname = in.readString();
            address = in.readString();
            phone = in.readString();
            province = in.readString();
            city = in.readString();
            area = in.readString();
            isDefault = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // This order (id, then memberId through isDefault) is the wire layout that both
            // readers expect.
            dest.writeInt(id);
            dest.writeString(memberId);
            dest.writeString(sname);
            dest.writeString(address);
            dest.writeString(phone);
            dest.writeString(province);
            dest.writeString(city);
            dest.writeString(area);
            dest.writeString(isDefault);
        }

        /**
         * Used by CREATOR to rebuild an instance, so it must read fields in the same order as
         * writeToParcel.
         */
        public AddressListBean(Parcel in) {
            this.id = in.readInt();
            this.memberId = in.readString();
            this.sname = in.readString();
            this.address = in.readString();
            this.phone = in.readString();
            this.province = in.readString();
            this.city = in.readString();
            this.area = in.readString();
            this.isDefault = in.readString();
        }

        /**
         * Android looks up this static field by name to unparcel the type; newArray is used when
         * the type is passed as an array.
         */
        public static final Creator<AddressListBean> CREATOR = new Creator<AddressListBean>() {
            @Override
            public AddressListBean createFromParcel(Parcel source) {
                return new AddressListBean(source);
            }

            @Override
            public AddressListBean[] newArray(int size) {
                return new AddressListBean[size];
            }
        };
    }
}
