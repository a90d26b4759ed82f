/*
 * Account log list in which each AccountLogItem holds one balance change, with values kept as
 * strings such as 999.4200. accountList starts as an empty list rather than null.
 */
package app.http.response;

import java.util.ArrayList;
import java.util.List;

public class AccountLogResponse {

    private List<AccountLogItem> accountList = new ArrayList<>();

    public List<AccountLogItem> getAccountList() {
        return accountList;
    }

    public static class AccountLogItem {

        /**
         * afterValue : 999.4200
         * beforeVaule : 999.4400
         * moneyType : point
         * moneyTypeString : 消费积分
         * stime : 2017-12-01 17:23:43
         * remark : none
         * sign : 0.0200
         * username :
         * amount :
         */

        private String afterValue;
        private String beforeVaule;
        private String moneyType;
        private String moneyTypeString;
        private String stime;
        private String remark;
        private String sign;
        private String username;
        private String amount;
        private int stype;

        public String getAfterValue() {
            return afterValue;
        }

        public String getAmount() {
            return amount;
        }

        public String getMoneyTypeString() {
            return moneyTypeString;
        }

        /**
         * Turns null and any case of "none" or "null" into an empty string. Null becomes "null"
         * through the concatenation and matches "NULL", and remark is then overwritten with "", so
         * later calls return "" directly. Any other text is returned unchanged.
         */
        public String getRemark() {
            String temp = "" + remark;
            if (temp.toUpperCase().equals("NONE") || temp.toUpperCase().equals("NULL")) {
                remark = "";
            }
            return remark;
        }

        public String getSign() {
            return sign;
        }

        public String getStime() {
            return stime;
        }
    }
}
