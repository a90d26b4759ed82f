package app.manager;

import app.http.ApiConfig;

/** Host of the ad layer's config, report and reward-verify calls. */
public class HostManager {

    /** The system property "ad.url" overrides it; by default the app's own API host serves them. */
    public static final String BASE_URL = System.getProperty("ad.url", ApiConfig.BASE_URL);

    /**
     * BASE_URL is read once, when the class loads, so a later change to the property is not seen.
     */
    private static final HostManager INSTANCE = new HostManager();

    public static HostManager getInstance() {
        return INSTANCE;
    }

    public String getBaseUrl() {
        return BASE_URL;
    }
}
