/*
 * Sign-in state with continue_day, an is_sign flag, a box price and a list of SignInDay steps. The
 * sample comment lists six of them, each with a day label and a status, and signIn starts empty
 * rather than null.
 */
package app.http.response;

import java.util.ArrayList;
import java.util.List;

public class SignInResponse {
    private double box_price;
    /**
     * continue_day : 0
     * is_sign : 0
     * signIn : [{"day":"3天","status":0},{"day":"7天","status":0},{"day":"15天","status":0},{"day":"20天","status":0},{"day":"28天","status":0},{"day":"现金盲盒","status":0}]
     */

    private int continue_day;
    private int is_sign;
    private List<SignInDay> signIn = new ArrayList<>();

    public double getBoxPrice() {
        return box_price;
    }

    public int getContinueDay() {
        return continue_day;
    }

    public int getIsSign() {
        return is_sign;
    }

    public List<SignInDay> getSignIn() {
        return signIn;
    }

    public static class SignInDay {
        /**
         * day : 3天
         * status : 0
         */

        private String day;
        private int status;
        /**
         * An Integer, not an int, so it stays null when no date arrives.
         */
        private Integer date;

        public String getDay() {
            return day;
        }

        public int getStatus() {
            return status;
        }
    }
}
