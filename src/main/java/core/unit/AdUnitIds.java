package core.unit;

/** Ad unit formats, as the config's AdInfo.getType() names them. */
public class AdUnitIds {
    /**
     * Must match the config's type strings exactly, including case.
     */
    public static final String INTERSTITIAL = "interstitial";
    public static final String BANNER = "banner";
    public static final String REWARD = "reward";
    public static final String FEED = "feed";
    public static final String NATIVE = "native";
    /** The floating house ad (ad.splash.AnimatedAdView). */
    public static final String ANIMATED = "animated";
}
