/*
 * Withdrawal history in which each WithdrawItem keeps amount, fee, state, time and stype as
 * strings, as the sample shows with amount 1.0000 and stype usdt. list starts empty rather than
 * null.
 */
package app.http.response;

import java.util.ArrayList;
import java.util.List;

public class WithdrawListResponse {
    /**
     * amount : 1.0000
     * fee : 0
     * state : 0
     * stime : 03-2901:04
     * stype : usdt
     */

    private List<WithdrawItem> list = new ArrayList<>();

    public List<WithdrawItem> getList() {
        return list;
    }

    public static class WithdrawItem {
        private String amount;
        private String fee;
        /**
         * A String even though the sample value is 0, so compare it as text, for example
         * "0".equals(state).
         */
        private String state;
        private String stime;
        private String stype;
        private String id;

        public String getAmount() {
            return amount;
        }

        public String getFee() {
            return fee;
        }

        public String getState() {
            return state;
        }

        public String getStime() {
            return stime;
        }

        public String getStype() {
            return stype;
        }
    }
}
