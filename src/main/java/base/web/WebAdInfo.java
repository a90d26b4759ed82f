package base.web;

import java.io.Serializable;

/** A web ad from the config: the page WebActivity opens. */
public class WebAdInfo implements Serializable {
    private String title;
    private String url;

    public WebAdInfo(String title, String url) {
        this.title = title;
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
