/*
 * Wraps one content string from a response, returned as is.
 */
package app.http.response;

public class ContentResponse {

    public String getContent() {
        return content;
    }

    private String content;

}
