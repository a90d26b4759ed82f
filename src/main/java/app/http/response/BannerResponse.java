/*
 * Banner list whose items each carry a url and a link; bannerList starts empty instead of null.
 */
package app.http.response;

import java.util.ArrayList;
import java.util.List;

public class BannerResponse {
    /**
     * id : 1
     * link : none
     */

    private List<BannerItem> bannerList = new ArrayList<>();

    public List<BannerItem> getBannerList() {
        return bannerList;
    }

    public static class BannerItem {
        private int id;
        private String url;
        private String link;

        /**
         * Like AccountLogItem.getRemark, maps null and any case of "none" or "null" to "" and
         * stores that back into link.
         */
        public String getLink() {
            String temp = "" + link;
            if (temp.toUpperCase().equals("NONE") || temp.toUpperCase().equals("NULL"))
                link = "";
            return link;
        }

        public String getUrl() {
            return url;
        }
    }
}
