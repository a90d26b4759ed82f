/*
 * Sends asynchronous POSTs through one shared OkHttpClient. post builds the URL and request,
 * enqueues it and returns an HttpCall at once; OkHttp then answers on its own thread, the body is
 * parsed with Gson into the callback's type argument, and the result is handed to the callback's
 * looper through HttpCallback.post. Network, read and parse failures all arrive as onFailure, and
 * any HTTP status arrives as onResponse.
 */
package app.util;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import app.net.HttpCall;
import app.net.HttpCallback;
import app.net.HttpResponse;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/** The ad layer's HTTP client (OkHttp): posts a body and parses the JSON reply for the callback. */
public class HttpClient {

    private static final HttpClient INSTANCE = new HttpClient();
    private static final Gson GSON = new Gson();

    /**
     * One client serves every call, so its connections and threads are shared; 10 s to connect, 15
     * s per read.
     */
    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .build();

    public static HttpClient getInstance() {
        return INSTANCE;
    }

    /**
     * POSTs body to url (with optional headers and query parameters); the reply reaches callback on
     * its looper. tag marks the call so it can be told apart.
     */
    public <T> HttpCall post(Object tag, String url, Map<String, String> headers, Map<String, String> params,
                             byte[] body, String contentType, final HttpCallback<T> callback) {
        // HttpUrl.get throws on a malformed url right here, before anything is sent or enqueued.
        HttpUrl parsed = HttpUrl.get(url);
        if (params != null) {
            HttpUrl.Builder ub = parsed.newBuilder();
            for (Map.Entry<String, String> e : params.entrySet()) {
                // Each key and value is encoded and appended after any query the url already has.
                ub.addQueryParameter(e.getKey(), e.getValue());
            }
            parsed = ub.build();
        }
        // A null body is sent as an empty POST, and a null contentType leaves the body without a
        // media type.
        Request.Builder rb = new Request.Builder().url(parsed).tag(tag)
                .post(RequestBody.create(body != null ? body : new byte[0], contentType != null ? MediaType.parse(contentType) : null));
        if (headers != null) {
            for (Map.Entry<String, String> e : headers.entrySet()) {
                // header replaces any earlier value of the same name instead of adding a second
                // one.
                rb.header(e.getKey(), e.getValue());
            }
        }
        Call call = client.newCall(rb.build());
        final HttpCall httpCall = new HttpCall(call);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                // With no callback the call is fire-and-forget.
                if (callback != null) {
                    callback.post(() -> callback.onFailure(httpCall, e));
                }
            }

            @Override
            public void onResponse(Call c, Response response) {
                if (callback == null) {
                    // Closing the unread reply frees its connection.
                    response.close();
                    return;
                }
                T parsedBody = null;
                try (ResponseBody rbody = response.body()) {
                    String text = rbody != null ? rbody.string() : null;
                    // Only 2xx replies with a non-blank body are parsed; an error status or empty
                    // body gives onResponse a null body with the code, not onFailure.
                    if (response.isSuccessful() && text != null && !text.trim().isEmpty()) {
                        // getBodyType reads T from the callback's subclass, so new
                        // HttpCallback<Foo>(looper) { ... } parses into Foo, while a callback with
                        // no type argument parses into Object.
                        parsedBody = GSON.fromJson(text, callback.getBodyType());
                    }
                } catch (Exception e) {
                    // A read or JSON error goes to onFailure, so a malformed 200 reply never
                    // reaches onResponse.
                    callback.post(() -> callback.onFailure(httpCall, e));
                    return;
                }
                final HttpResponse<T> result = new HttpResponse<>(response.code(), parsedBody);
                callback.post(() -> callback.onResponse(httpCall, result));
            }
        });
        return httpCall;
    }
}
