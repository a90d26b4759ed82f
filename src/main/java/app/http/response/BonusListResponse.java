/*
 * Bonus record list in which each BonusItem gives one bonus with its level, type, source user,
 * nickname, and usdt and point amounts held as strings. bonusList starts empty rather than null.
 */
package app.http.response;

import java.util.ArrayList;
import java.util.List;

public class BonusListResponse {
    private List<BonusItem> bonusList = new ArrayList<>();

    public List<BonusItem> getBonusList() {
        return bonusList;
    }

    public static class BonusItem {

        private String source_user;
        private String fromUser;
        private String deep;
        private int type;
        private String orderId;
        private int level;
        private String nickname;
        private String payMoney;
        private String createTime;
        private String usdt;
        private String point;
        private String goodsName;

        public int getLevel() {
            return level;
        }

        public String getNickname() {
            return nickname;
        }

        public String getPoint() {
            return point;
        }

        /**
         * Exposes the snake_case field source_user under a camelCase getter name while the field
         * itself keeps the underscore.
         */
        public String getSourceUser() {
            return source_user;
        }

        public String getUsdt() {
            return usdt;
        }

        public int getType() {
            return type;
        }
    }
}
