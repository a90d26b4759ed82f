package app.net;

import okhttp3.Call;

/** One request sent by HttpClient. */
public class HttpCall {

    private final Call call;

    /**
     * call must be non-null, because isCanceled dereferences it.
     */
    public HttpCall(Call call) {
        this.call = call;
    }

    /**
     * This reports the wrapped call's state. This class offers no way to cancel it.
     */
    public boolean isCanceled() {
        return call.isCanceled();
    }
}
