package app.ad;

import java.util.List;

/** A group of floating house ads that take turns by weight. */
public class AdGroup {

    /**
     * Nothing initialises items, so getItems returns null when the data leaves the field out. The
     * list itself is returned, not a copy.
     */
    private List<AdItem> items;
    /** Seconds between picks; 0 shows one pick only. */
    private int intervalSeconds;

    public List<AdItem> getItems() {
        return items;
    }

    public int getIntervalSeconds() {
        return intervalSeconds;
    }

    /** One floating ad: a frame animation of frameCount PNGs next to frameUrl, sized in dp. */
    public static class AdItem {
        private boolean showClose;
        private int width;
        private int height;
        /**
         * weight is a relative share of picks within the group. This class does not check it for
         * zero or negative values.
         */
        private int weight;
        private int frameCount;
        /** Milliseconds per frame. */
        private int duration;
        private String frameUrl;
        private String linkType;
        private String link;

        public boolean isShowClose() {
            return showClose;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }

        public int getWeight() {
            return weight;
        }

        public int getFrameCount() {
            return frameCount;
        }

        public int getDuration() {
            return duration;
        }

        public String getFrameUrl() {
            return frameUrl;
        }

        public String getLinkType() {
            return linkType;
        }

        public String getLink() {
            return link;
        }
    }
}
