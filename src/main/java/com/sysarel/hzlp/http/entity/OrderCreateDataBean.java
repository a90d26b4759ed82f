/*
 * Holds three text values for a created order (orderId, username and goods_id) and lets them pass
 * between Android components as a Parcelable. writeToParcel writes the three strings in a fixed
 * order. The Parcel constructor, reached through CREATOR, and readFromParcel both read them back
 * in that same order, so all three sequences must change together.
 */
package com.sysarel.hzlp.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class OrderCreateDataBean implements Parcelable {
    private String orderId;
    private String username;
    private String goods_id;

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public OrderCreateDataBean() {
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    /**
     * Android looks up this exact public static field name when it rebuilds the object from a
     * Parcel, and createFromParcel hands the work to the Parcel constructor.
     */
    public static final Creator<OrderCreateDataBean> CREATOR = new Creator<OrderCreateDataBean>() {
        @Override
        public OrderCreateDataBean createFromParcel(Parcel in) {
            return new OrderCreateDataBean(in);
        }
        @Override
        public OrderCreateDataBean[] newArray(int size) {
            return new OrderCreateDataBean[size];
        }
    };
    /**
     * Refills an existing instance instead of building a new one; any of the three values comes
     * back null if null was written.
     */
    public void readFromParcel(Parcel in) {
        this.orderId = in.readString();
        this.username = in.readString();
        this.goods_id = in.readString();
    }
    @Override
    public int describeContents() {
        return 0;
    }
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.orderId);
        dest.writeString(this.username);
        dest.writeString(this.goods_id);

    }
    /**
     * 从反序列化对象中读取
     *
     * @param in
     */
    public OrderCreateDataBean(Parcel in) {
        this.orderId = in.readString();
        this.username = in.readString();
        this.goods_id = in.readString();
    }
}
