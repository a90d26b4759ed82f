package d2.ad;

/** One house ad: its texts and images, and where a click leads. */
public class AdEntity {

    /**
     * No setters or constructor: code only reads these fields.
     */
    private String title;
    private String description;
    private String iconUrl;
    private String imageUrl;
    /** The landing page or, for a download ad, the package to download. */
    private String link;
    /** "download" for an app download ad; anything else opens the link as a page. */
    private String linkType;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getLink() {
        return link;
    }

    /**
     * Compared to "download" exactly and case-sensitively by AdTypeChecker.
     */
    public String getLinkType() {
        return linkType;
    }
}
