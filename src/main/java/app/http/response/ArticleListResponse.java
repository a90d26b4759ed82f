/*
 * Article data held as five separate lists of ArticleItem, each with display fields such as title,
 * thumbnail, content and an external link. Every list starts empty, so the getters give an empty
 * list rather than null unless a list is assigned over it.
 */
package app.http.response;

import java.util.ArrayList;
import java.util.List;

public class ArticleListResponse {

    private List<ArticleItem> list = new ArrayList<>();
    private List<ArticleItem> list1 = new ArrayList<>();
    private List<ArticleItem> list2 = new ArrayList<>();
    private List<ArticleItem> list3 = new ArrayList<>();
    private List<ArticleItem> noticeList = new ArrayList<>();

    public List<ArticleItem> getList() {
        return list;
    }

    public List<ArticleItem> getList1() {
        return list1;
    }

    public List<ArticleItem> getList2() {
        return list2;
    }

    public List<ArticleItem> getList3() {
        return list3;
    }

    public List<ArticleItem> getNoticeList() {
        return noticeList;
    }

    /**
     * One article. Only content, time, id, outUrl, showTitle, thumbnail and title have getters; the
     * other fields are read by nothing here.
     */
    public static class ArticleItem {
        private int browseCount;
        private String content;
        private String createTime;
        private int id;
        private int isDel;
        private int isOut;
        /**
         * Typed as Object, so it can hold a string, a number or null alike, and code reading it
         * must check its type.
         */
        private Object publishId;
        private int typeId;
        private String title;
        private String subTil;
        private String thumbnail;

        public String getContent() {
            return content;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getOutUrl() {
            return outUrl;
        }

        private String outUrl;
        private int state;
        /**
         * An int rather than a boolean, so getShowTitle hands callers the raw number to compare.
         */
        private int showTitle;

        public int getShowTitle() {
            return showTitle;
        }

        public String getThumbnail() {
            return thumbnail;
        }

        public String getTitle() {
            return title;
        }
        public int getId() {
            return id;
        }
    }
}
