package app.net;

/** A reply of HttpClient with its parsed body. */
public class HttpResponse<T> {

    private final int code;
    private final T body;

    public HttpResponse(int code, T body) {
        this.code = code;
        this.body = body;
    }

    /**
     * Any 2xx code counts as success; 1xx, 3xx, 4xx and 5xx do not.
     */
    public boolean isSuccessful() {
        return code >= 200 && code < 300;
    }

    public int code() {
        return code;
    }

    /** The JSON body parsed as T, or null when it was empty. */
    public T body() {
        return body;
    }
}
