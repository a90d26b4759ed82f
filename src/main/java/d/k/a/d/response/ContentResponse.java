package d.k.a.d.response;

/**
 * Holds a single piece of text content.
 */
public class ContentResponse {

    public String getContent() {
        return content;
    }

    private String content;

}
