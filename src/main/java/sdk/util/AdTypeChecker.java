package sdk.util;

import d2.ad.AdEntity;

public class AdTypeChecker {

    private static final String DOWNLOAD = "download";

    /** Whether a click on this ad downloads an app (rather than opening a page). */
    public static boolean isDownload(AdEntity entity) {
        // A null entity or link type counts as not a download.
        return entity != null && DOWNLOAD.equals(entity.getLinkType());
    }
}
