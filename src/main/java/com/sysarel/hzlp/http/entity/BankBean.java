/*
 * Wraps one bank-account record as a Parcelable nested type, so it can travel between Android
 * components. The nested type holds five strings, which writeToParcel writes and readFromParcel
 * and the Parcel constructor read back in the same fixed order.
 */
package com.sysarel.hzlp.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class BankBean {
    /**
     * Stays null until it is filled in some other way, because no setter exists here; callers
     * should expect a null result from getUserInfo.
     */
    private BankInfoBean userInfo;

    public BankInfoBean getUserInfo() {
        return userInfo;
    }

    public static class BankInfoBean implements Parcelable {
        private String username;
        private String name;
        private String bankName;
        private String bankArea;
        /**
         * Defaults to "" so getBankCard returns an empty string, not null, on a freshly built
         * instance. A null written to a parcel comes back as null.
         */
        private String bankCard="";

        public String getBankArea() {
            return bankArea;
        }

        public String getBankCard() {
            return bankCard;
        }

        public String getBankName() {
            return bankName;
        }

        public String getName() {
            return name;
        }

        public String getUsername() {
            return username;
        }
        public void setBankArea(String bankArea) {
            this.bankArea = bankArea;
        }

        public void setBankCard(String bankCard) {
            this.bankCard = bankCard;
        }

        public void setBankName(String bankName) {
            this.bankName = bankName;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setUsername(String username) {
            this.username = username;
        }
        public BankInfoBean(){}

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Refills this instance in place. The five reads must follow the write order in
         * writeToParcel exactly, or values land in the wrong fields.
         */
        public void readFromParcel(Parcel in) {
            username = in.readString();
            name = in.readString();
            bankName = in.readString();
            bankArea = in.readString();
            bankCard = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Defines the parcel layout: username, name, bankName, bankArea, bankCard.
            dest.writeString(username);
            dest.writeString(name);
            dest.writeString(bankName);
            dest.writeString(bankArea);
            dest.writeString(bankCard);
        }

        /**
         * Invoked through CREATOR; it mirrors readFromParcel and must change whenever the write
         * order changes.
         */
        public BankInfoBean(Parcel in) {
            this.username = in.readString();
            this.name = in.readString();
            this.bankName = in.readString();
            this.bankArea = in.readString();
            this.bankCard = in.readString();
        }

        /**
         * Required static hook that Android uses to recreate BankInfoBean instances and arrays
         * from a Parcel.
         */
        public static final Creator<BankInfoBean> CREATOR = new Creator<BankInfoBean>() {
            @Override
            public BankInfoBean createFromParcel(Parcel source) {
                return new BankInfoBean(source);
            }

            @Override
            public BankInfoBean[] newArray(int size) {
                return new BankInfoBean[size];
            }
        };
    }
}
