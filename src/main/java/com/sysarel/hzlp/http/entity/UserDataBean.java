/*
 * Wraps a single account record, UserInfoBean, whose fields hold balances, frozen amounts, levels,
 * integer flags and text values for a user, and lets that record pass through an Android Parcel.
 * The outer class only exposes the record through getUserInfo and does not implement Parcelable
 * itself, so only the nested record can be parcelled directly. Inside the record, writeToParcel
 * writes twenty-one values in a set order that differs from the declaration order. The Parcel
 * constructor, via CREATOR, and readFromParcel read them back in exactly that order. Each slot
 * also has a fixed type (string, double or int) that both sides must agree on.
 */
package com.sysarel.hzlp.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class UserDataBean {
    /**
     * Null by default; getUserInfo returns it as is, so callers must expect null when no record is
     * present.
     */
    private UserInfoBean userInfo;


    public UserInfoBean getUserInfo() {
        return userInfo;
    }


    /**
     * Declared static so it can be created without an outer instance, which CREATOR relies on when
     * it builds one from a Parcel.
     */
    public static class UserInfoBean implements Parcelable {
        /**
         * usdt : 301
         * level : 1
         * usdtFreezing : 0
         * isShop : 1
         * coupon : 0.00
         * couponFreezing : 0
         * pointFreezing : 0.00
         * gift : 默认赠送 描述
         * top_up : 充值开关
         * is_gift : 0
         * is_pk : 1
         */

        private String username;
        /**
         * Declared second but written ninth, after icon, because the Parcel order is set by
         * writeToParcel and not by field position.
         */
        private int shopLevel;
        private double point;
        private double usdt;
        private int level;
        private double usdtFreezing;
        private int isShop;
        private double coupon;
        /**
         * couponFreezing is an int while coupon is a double. Changing either type also means
         * switching the matching writeInt/readInt or writeDouble/readDouble calls in all three
         * parcel methods.
         */
        private int couponFreezing;
        private double pointFreezing;
        private String nickname;
        private String gift;
        private String top_up;
        private String erc;
        private String trc;
        /**
         * The three allow_ ints are 0 on a bean from the no-argument constructor and occupy the
         * last three Parcel slots.
         */
        private int allow_trans;
        private int allow_extract;
        private int allow_point_extract;





        private String icon;
        private int is_gift;
        private int is_pk;

        public UserInfoBean() {
        }


        public String getErc() {
            return erc;
        }

        public void setErc(String erc) {
            this.erc = erc;
        }

        public String getTrc() {
            return trc;
        }

        public void setTrc(String trc) {
            this.trc = trc;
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

        public int getShopLevel() {
            return shopLevel;
        }

        public void setShopLevel(int shopLevel) {
            this.shopLevel = shopLevel;
        }

        public int getLevel() {
            return level;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public double getUsdtFreezing() {
            return usdtFreezing;
        }

        public void setUsdtFreezing(double usdtFreezing) {
            this.usdtFreezing = usdtFreezing;
        }

        public int getIsShop() {
            return isShop;
        }

        public void setIsShop(int isShop) {
            this.isShop = isShop;
        }

        public int getAllow_trans() {
            return allow_trans;
        }

        public void setAllow_trans(int allow_trans) {
            this.allow_trans = allow_trans;
        }

        public int getAllow_extract() {
            return allow_extract;
        }

        public void setAllow_extract(int allow_extract) {
            this.allow_extract = allow_extract;
        }

        public int getAllow_point_extract() {
            return allow_point_extract;
        }

        public void setAllow_point_extract(int allow_point_extract) {
            this.allow_point_extract = allow_point_extract;
        }


        public double getCoupon() {
            return coupon;
        }

        public void setCoupon(double coupon) {
            this.coupon = coupon;
        }

        public int getCouponFreezing() {
            return couponFreezing;
        }

        public void setCouponFreezing(int couponFreezing) {
            this.couponFreezing = couponFreezing;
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

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getGift() {
            return gift;
        }

        public void setGift(String gift) {
            this.gift = gift;
        }

        public String getTop_up() {
            return top_up;
        }

        public void setTop_up(String top_up) {
            this.top_up = top_up;
        }


        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }


        public int getIs_gift() {
            return is_gift;
        }

        public void setIs_gift(int is_gift) {
            this.is_gift = is_gift;
        }

        public int getIs_pk() {
            return is_pk;
        }

        public void setIs_pk(int is_pk) {
            this.is_pk = is_pk;
        }

        @Override
        public int describeContents() {
            // Returns 0 because no file descriptors or other special objects are written.
            return 0;
        }

        /**
         * Refills this instance in place, reading the same twenty-one values in the same order and
         * types as the Parcel constructor.
         */
        public void readFromParcel(Parcel in) {
            this.username = in.readString();
            this.usdt = in.readDouble();
            this.level = in.readInt();
            this.usdtFreezing = in.readDouble();
            this.isShop = in.readInt();
            this.erc = in.readString();
            this.trc = in.readString();
            this.icon = in.readString();
            this.shopLevel = in.readInt();
            this.point = in.readDouble();
            this.coupon = in.readDouble();
            this.couponFreezing = in.readInt();
            this.pointFreezing = in.readDouble();
            this.nickname = in.readString();
            this.gift = in.readString();
            this.top_up = in.readString();
            this.is_gift = in.readInt();
            this.is_pk = in.readInt();
            this.allow_trans = in.readInt();
            this.allow_extract = in.readInt();
            this.allow_point_extract = in.readInt();
        }

        /**
         * Android requires this exact public static field name to rebuild a UserInfoBean from a
         * Parcel; newArray returns an array of nulls of the given size.
         */
        public static final Creator<UserInfoBean> CREATOR = new Creator<UserInfoBean>() {
            @Override
            public UserInfoBean createFromParcel(Parcel in) {
                return new UserInfoBean(in);
            }
            @Override
            public UserInfoBean[] newArray(int size) {
                return new UserInfoBean[size];
            }
        };
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.username);
            dest.writeDouble(this.usdt);
            dest.writeInt(this.level);
            dest.writeDouble(this.usdtFreezing);
            dest.writeInt(this.isShop);
            dest.writeString(this.erc);
            dest.writeString(this.trc);
            dest.writeString(this.icon);
            dest.writeInt(this.shopLevel);
            dest.writeDouble(this.point);
            dest.writeDouble(this.coupon);
            dest.writeInt(this.couponFreezing);
            dest.writeDouble(this.pointFreezing);
            dest.writeString(this.nickname);
            dest.writeString(this.gift);
            dest.writeString(this.top_up);
            // is_gift and is_pk are followed by the three allow_ flags as the final five ints; any
            // new field has to be added at the same position in writer and both readers.
            dest.writeInt(this.is_gift);
            dest.writeInt(this.is_pk);
            dest.writeInt(this.allow_trans);
            dest.writeInt(this.allow_extract);
            dest.writeInt(this.allow_point_extract);
        }
        /**
         * 从反序列化对象中读取
         *
         * @param in
         */
        public UserInfoBean(Parcel in) {
            // Follows the writer's sequence: string, double, int, double, int, three strings, int,
            // two doubles, int, double, three strings, then five ints.
            this.username = in.readString();
            this.usdt = in.readDouble();
            this.level = in.readInt();
            this.usdtFreezing = in.readDouble();
            this.isShop = in.readInt();
            this.erc = in.readString();
            this.trc = in.readString();
            this.icon = in.readString();
            this.shopLevel = in.readInt();
            this.point = in.readDouble();
            this.coupon = in.readDouble();
            this.couponFreezing = in.readInt();
            this.pointFreezing = in.readDouble();
            this.nickname = in.readString();
            this.gift = in.readString();
            this.top_up = in.readString();
            this.is_gift = in.readInt();
            this.is_pk = in.readInt();
            this.allow_trans = in.readInt();
            this.allow_extract = in.readInt();
            this.allow_point_extract = in.readInt();

        }
    }
}
