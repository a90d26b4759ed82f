/*
 * Holds a username together with balance amounts, frozen amounts, a fee and a minimum value, and
 * makes them passable through an Android Parcel. writeToParcel writes nine values in order: one
 * string, four doubles, two ints, one double, one string. The Parcel constructor used by CREATOR
 * and readFromParcel read them back in that order with the same types, so a change to any field's
 * type or position has to be made in all three methods.
 */
package com.sysarel.hzlp.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class WithdrawDataBean implements Parcelable {

    /**
     * usdt : 31.0
     * usdtFreezing : 0.0
     * point : 33.4
     * pointFreezing : 0.0
     * coupon : 0
     * couponFreezing : 0
     * fee : 0.0
     * minValue : 3
     */

    private String username;
    private double usdt;
    private double usdtFreezing;
    private double point;
    private double pointFreezing;
    /**
     * Unlike UserInfoBean, coupon is an int here, so it travels through writeInt/readInt; changing
     * it to double would require writeDouble/readDouble on both sides.
     */
    private int coupon;
    private int couponFreezing;
    private double fee;
    /**
     * Kept as a String, so it parcels through writeString/readString and may come back null; a
     * caller needing a number must parse it.
     */
    private String minValue;

    /**
     * Leaves the doubles at 0.0, the ints at 0 and both strings null until setters run.
     */
    public WithdrawDataBean() {
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public double getUsdt() {
        return usdt;
    }

    public void setUsdt(double usdt) {
        this.usdt = usdt;
    }

    public double getUsdtFreezing() {
        return usdtFreezing;
    }

    public void setUsdtFreezing(double usdtFreezing) {
        this.usdtFreezing = usdtFreezing;
    }

    public double getPoint() {
        return point;
    }

    public void setPoint(double point) {
        this.point = point;
    }

    public double getPointFreezing() {
        return pointFreezing;
    }

    public void setPointFreezing(double pointFreezing) {
        this.pointFreezing = pointFreezing;
    }

    public int getCoupon() {
        return coupon;
    }

    public void setCoupon(int coupon) {
        this.coupon = coupon;
    }

    public int getCouponFreezing() {
        return couponFreezing;
    }

    public void setCouponFreezing(int couponFreezing) {
        this.couponFreezing = couponFreezing;
    }

    public double getFee() {
        return fee;
    }

    public void setFee(double fee) {
        this.fee = fee;
    }

    public String getMinValue() {
        return minValue;
    }

    public void setMinValue(String minValue) {
        this.minValue = minValue;
    }

    @Override
    public int describeContents() {
        // Returns 0 because nothing written is a file descriptor or other special object.
        return 0;
    }

    /**
     * Reassigns all nine fields of an existing instance in the writer's order, matching the Parcel
     * constructor line for line.
     */
    public void readFromParcel(Parcel in) {
        this.username = in.readString();
        this.usdt = in.readDouble();
        this.usdtFreezing = in.readDouble();
        this.point = in.readDouble();
        this.pointFreezing = in.readDouble();
        this.coupon = in.readInt();
        this.couponFreezing = in.readInt();
        this.fee = in.readDouble();
        this.minValue = in.readString();

    }

    /**
     * Android looks up this exact public static field when unmarshalling; newArray returns an
     * array of the given size holding only nulls.
     */
    public static final Creator<WithdrawDataBean> CREATOR = new Creator<WithdrawDataBean>() {
        @Override
        public WithdrawDataBean createFromParcel(Parcel in) {
            return new WithdrawDataBean(in);
        }
        @Override
        public WithdrawDataBean[] newArray(int size) {
            return new WithdrawDataBean[size];
        }
    };
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.username);
        dest.writeDouble(this.usdt);
        dest.writeDouble(this.usdtFreezing);
        dest.writeDouble(this.point);
        dest.writeDouble(this.pointFreezing);
        dest.writeInt(this.coupon);
        dest.writeInt(this.couponFreezing);
        // fee is the eighth value, read right after the two ints; swapping it with minValue in
        // only one method would make a double be read from string data.
        dest.writeDouble(this.fee);
        dest.writeString(this.minValue);
    }
    /**
     * 从反序列化对象中读取
     *
     * @param in
     */
    public WithdrawDataBean(Parcel in) {
        // Runs only through CREATOR or a direct call with a Parcel positioned at the start of
        // these nine values.
        this.username = in.readString();
        this.usdt = in.readDouble();
        this.usdtFreezing = in.readDouble();
        this.point = in.readDouble();
        this.pointFreezing = in.readDouble();
        this.coupon = in.readInt();
        this.couponFreezing = in.readInt();
        this.fee = in.readDouble();
        this.minValue = in.readString();

    }
}
