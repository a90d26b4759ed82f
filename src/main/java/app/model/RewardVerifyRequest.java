/*
 * Holds the reward-verify body as write-only fields: each setter stores one value and there are no
 * getters, so the contents leave only through serialization, whose JSON keys follow the field
 * names below.
 */
package app.model;

/** Body of the reward-verify request (sent as JSON, then encrypted). */
public class RewardVerifyRequest {
    private String appId;
    private String adId;
    private String adType;
    /** The app's unit id. */
    private String slotId;
    private String platform;
    /** The platform's slot id. */
    private String unitId;
    /**
     * A primitive, so it serializes as 0 when never set, while unset String fields stay null and a
     * default Gson leaves them out of the JSON.
     */
    private int eventType;
    private String extra;

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public void setAdType(String adType) {
        this.adType = adType;
    }

    public void setSlotId(String slotId) {
        this.slotId = slotId;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
