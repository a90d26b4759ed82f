/*
 * Carries one shop's details (identity, contact and address text, category, two string lists, a
 * permit link, a certificate list, coordinates and distance) and makes them passable through an
 * Android Parcel. writeToParcel emits nineteen values in a fixed sequence: eleven strings, two
 * string lists, one string, one string list, then four strings. The Parcel constructor used by
 * CREATOR and readFromParcel consume that sequence in the same order. That sequence is the only
 * contract between writer and readers, so adding, removing or reordering a field means changing
 * all three methods together. Getters hand out the stored list references, so editing a returned
 * list edits the bean.
 */
package com.sysarel.hzlp.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class ShopBean implements Parcelable {
    /**
     * A bean built with the no-argument constructor reports "-1" until setShopId is called; the
     * Parcel paths overwrite it with whatever was written, including null.
     */
    private String shopId = "-1";
    private String username;
    private String shopName;
    private String shopPhone;
    private String shopAddress;
    private String shopProvince;
    private String shopCity;
    private String shopArea;
    private String Slogan;
    private String shopClass;
    private String shopClassId;
    /**
     * The three lists start empty rather than null for the no-argument constructor. The Parcel
     * paths replace them with new lists, or with null when a null list was written, because
     * createStringArrayList returns null in that case.
     */
    private List<String>thumbnails = new ArrayList<>();
    private List<String>contents = new ArrayList<>();
    /**
     * Empty by default for the no-argument constructor, then replaced by the parcelled value,
     * which may be null.
     */
    private String permitUrl = "";
    private List<String>certificateList = new ArrayList<>();
    private String localX;
    private String localY;
    private String distance;
    private String distanceString;

    public ShopBean() {
    }

    public List<String> getCertificateList() {
        return certificateList;
    }

    public List<String> getContents() {
        return contents;
    }

    public String getDistance() {
        return distance;
    }

    public String getDistanceString() {
        return distanceString;
    }

    public String getLocalX() {
        return localX;
    }

    public String getLocalY() {
        return localY;
    }

    public String getPermitUrl() {
        return permitUrl;
    }

    public String getShopAddress() {
        return shopAddress;
    }

    public String getShopArea() {
        return shopArea;
    }

    public String getShopCity() {
        return shopCity;
    }

    public String getShopClass() {
        return shopClass;
    }

    public String getShopClassId() {
        return shopClassId;
    }

    public String getShopId() {
        return shopId;
    }

    public String getShopName() {
        return shopName;
    }

    public String getShopPhone() {
        return shopPhone;
    }

    public String getShopProvince() {
        return shopProvince;
    }

    public String getSlogan() {
        return Slogan;
    }

    public List<String> getThumbnails() {
        return thumbnails;
    }

    public String getUsername() {
        return username;
    }

    /**
     * Stores the caller's list reference as given, so later changes the caller makes to that list
     * show up in the bean; the same holds for the other list setters.
     */
    public void setCertificateList(List<String> certificateList) {
        this.certificateList = certificateList;
    }

    public void setContents(List<String> contents) {
        this.contents = contents;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public void setDistanceString(String distanceString) {
        this.distanceString = distanceString;
    }

    public void setLocalX(String localX) {
        this.localX = localX;
    }

    public void setLocalY(String localY) {
        this.localY = localY;
    }

    public void setPermitUrl(String permitUrl) {
        this.permitUrl = permitUrl;
    }

    public void setShopAddress(String shopAddress) {
        this.shopAddress = shopAddress;
    }

    public void setShopArea(String shopArea) {
        this.shopArea = shopArea;
    }

    public void setShopCity(String shopCity) {
        this.shopCity = shopCity;
    }

    public void setShopClass(String shopClass) {
        this.shopClass = shopClass;
    }

    public void setShopClassId(String shopClassId) {
        this.shopClassId = shopClassId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public void setShopPhone(String shopPhone) {
        this.shopPhone = shopPhone;
    }

    public void setShopProvince(String shopProvince) {
        this.shopProvince = shopProvince;
    }

    public void setSlogan(String slogan) {
        Slogan = slogan;
    }

    public void setThumbnails(List<String> thumbnails) {
        this.thumbnails = thumbnails;
    }

    public void setUsername(String username) {
        this.username = username;
    }


    @Override
    public int describeContents() {
        // Returns 0 because none of the written values is a file descriptor or other special
        // object.
        return 0;
    }

    /**
     * Reassigns every field of an existing instance, including the list fields, which get new list
     * objects rather than being filled in place.
     */
    public void readFromParcel(Parcel in) {
        this.username = in.readString();
        this.shopName = in.readString();
        this.shopPhone = in.readString();
        this.shopAddress = in.readString();
        this.shopProvince = in.readString();
        this.shopCity = in.readString();
        this.shopArea = in.readString();
        this.shopId = in.readString();
        this.Slogan = in.readString();
        this.shopClass = in.readString();
        this.shopClassId = in.readString();
        this.thumbnails = in.createStringArrayList();
        this.contents = in.createStringArrayList();
        this.permitUrl = in.readString();
        this.certificateList = in.createStringArrayList();
        this.localX = in.readString();
        this.localY = in.readString();
        this.distance = in.readString();
        this.distanceString = in.readString();
    }

    /**
     * Android finds this exact public static field when unmarshalling; newArray returns an array
     * of the requested size holding only nulls.
     */
    public static final Creator<ShopBean> CREATOR = new Creator<ShopBean>() {
        @Override
        public ShopBean createFromParcel(Parcel in) {
            return new ShopBean(in);
        }
        @Override
        public ShopBean[] newArray(int size) {
            return new ShopBean[size];
        }
    };
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.username);
        dest.writeString(this.shopName);
        dest.writeString(this.shopPhone);
        dest.writeString(this.shopAddress);
        dest.writeString(this.shopProvince);
        dest.writeString(this.shopCity);
        dest.writeString(this.shopArea);
        // shopId goes eighth, after shopArea. If it were moved here without the same move in both
        // readers, a shop written with shopId "12" and shopArea "East" would come back with those
        // two values swapped.
        dest.writeString(this.shopId);
        dest.writeString(this.Slogan);
        dest.writeString(this.shopClass);
        dest.writeString(this.shopClassId);
        // writeStringList records a length before the items, or -1 for null, so each list must be
        // read with createStringArrayList; reading one with readString would misalign every value
        // after it.
        dest.writeStringList(this.thumbnails);
        dest.writeStringList(this.contents);
        dest.writeString(this.permitUrl);
        dest.writeStringList(this.certificateList);
        dest.writeString(this.localX);
        dest.writeString(this.localY);
        dest.writeString(this.distance);
        dest.writeString(this.distanceString);

    }
    /**
     * 从反序列化对象中读取
     *
     * @param in
     */
    public ShopBean(Parcel in) {
        // Runs after the field initializers, so the defaults above are overwritten here; each read
        // must match writeToParcel slot for slot.
        this.username = in.readString();
        this.shopName = in.readString();
        this.shopPhone = in.readString();
        this.shopAddress = in.readString();
        this.shopProvince = in.readString();
        this.shopCity = in.readString();
        this.shopArea = in.readString();
        this.shopId = in.readString();
        this.Slogan = in.readString();
        this.shopClass = in.readString();
        this.shopClassId = in.readString();
        this.thumbnails = in.createStringArrayList();
        this.contents = in.createStringArrayList();
        this.permitUrl = in.readString();
        this.certificateList = in.createStringArrayList();
        this.localX = in.readString();
        this.localY = in.readString();
        this.distance = in.readString();
        this.distanceString = in.readString();

    }
}
