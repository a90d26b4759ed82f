/*
 * Bonus pool amount plus a ranking list; the sample comment shows ten RankItem entries, each with
 * count, icon, identity, nickname and predict. The pool is a String, and sort_list starts empty,
 * so getSortList gives no null unless a list is assigned over it.
 */
package app.http.response;

import java.util.ArrayList;
import java.util.List;

public class BonusResponse {
    /**
     * bonus_pond : 0
     * sort_list : [{"count":0,"icon":"","identity":0,"nickname":"","predict":0},{"count":0,"icon":"","identity":0,"nickname":"","predict":0},{"count":0,"icon":"","identity":0,"nickname":"","predict":0},{"count":0,"icon":"","identity":0,"nickname":"","predict":0},{"count":0,"icon":"","identity":0,"nickname":"","predict":0},{"count":0,"icon":"","identity":0,"nickname":"","predict":0},{"count":0,"icon":"","identity":0,"nickname":"","predict":0},{"count":0,"icon":"","identity":0,"nickname":"","predict":0},{"count":0,"icon":"","identity":0,"nickname":"","predict":0},{"count":0,"icon":"","identity":0,"nickname":"","predict":0}]
     */

    private String bonus_pond;
    private List<RankItem> sort_list = new ArrayList<>();

    public String getBonusPond() {
        return bonus_pond;
    }

    public List<RankItem> getSortList() {
        return sort_list;
    }

    /**
     * One ranking row. count and identity are ints while predict is a String, although the sample
     * shows 0 for it, so callers needing arithmetic must parse it.
     */
    public static class RankItem {
        /**
         * count : 0
         * icon :
         * identity : 0
         * nickname :
         * predict : 0
         */

        private int count;
        private String icon;
        private int identity;
        private String nickname;
        private String predict;
        private int sort;

        public int getCount() {
            return count;
        }

        public String getIcon() {
            return icon;
        }

        public int getIdentity() {
            return identity;
        }

        public String getNickname() {
            return nickname;
        }

        public String getPredict() {
            return predict;
        }
        private String username;
    }
}
