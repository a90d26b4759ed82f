package core.config;

import base.web.WebAdInfo;

import java.util.List;
import java.util.Map;

/**
 * The ad configuration the config server returns for one app id (parsed with Gson):
 * per-platform SDK keys, the ad units with their platform slots, web ads and flags.
 */
public class AdSlotConfig {

    /**
     * Gson fills these fields by reflection. A key the server omits leaves 0, false or null.
     */
    private long timeout;
    private boolean rewardVerifyEnabled;
    private List<String> trackedActivities;
    private List<String> dialogFilters;
    private List<String> dialogClassNames;
    /** platform name -> SDK keys */
    private Map<String, AdUnit> units;
    /** unit id (as the app asks for it) -> unit info */
    private Map<String, AdInfo> ads;
    /** group -> web ad */
    private Map<String, WebAdInfo> webAds;

    /** Load timeout in milliseconds. */
    public long getTimeout() {
        return timeout;
    }

    public boolean isRewardVerifyEnabled() {
        return rewardVerifyEnabled;
    }

    /** Activities recorded when an ad shows over them; null means every activity. */
    public List<String> getTrackedActivities() {
        return trackedActivities;
    }

    public List<String> getDialogFilters() {
        return dialogFilters;
    }

    public List<String> getDialogClassNames() {
        return dialogClassNames;
    }

    public Map<String, AdUnit> getUnits() {
        // Null when the response has no units key.
        return units;
    }

    public Map<String, AdInfo> getAds() {
        return ads;
    }

    public Map<String, WebAdInfo> getWebAds() {
        return webAds;
    }

    /** One platform's SDK keys. */
    public static class AdUnit {
        /**
         * Set only by Gson. A key the server omits reads as null.
         */
        private String appId;
        private String appKey;
        private String appWebKey;

        public String getAppId() {
            return appId;
        }

        public String getAppKey() {
            return appKey;
        }

        public String getAppWebKey() {
            return appWebKey;
        }
    }

    /** One ad unit: its format and the platform slots that can fill it. */
    public static class AdInfo {
        private String type;
        private List<AdSlot> slots;

        public String getType() {
            return type;
        }

        public List<AdSlot> getSlots() {
            return slots;
        }
    }

    /** One platform slot. */
    public static class AdSlot {
        /**
         * Set only by Gson. Omitted keys read as null, 0 or false, so priority is 0 and bidding is
         * false.
         */
        private String platform;
        private String slotId;
        private int priority;
        private boolean bidding;
        private boolean landscapeAllowed;
        private boolean live;
        private String subPageUrl;
        private String promoteId;

        public String getPlatform() {
            return platform;
        }

        public String getSlotId() {
            return slotId;
        }

        /** Higher first; also the price used when the platform bids nothing. */
        public int getPriority() {
            return priority;
        }

        public boolean isBidding() {
            return bidding;
        }

        public boolean isLandscapeAllowed() {
            return landscapeAllowed;
        }

        public boolean isLive() {
            return live;
        }

        /** For content pages: the unit id whose feed ads fill the sub pages. */
        public String getSubPageUrl() {
            return subPageUrl;
        }

        public String getPromoteId() {
            return promoteId;
        }
    }
}
