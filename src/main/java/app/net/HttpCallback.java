package app.net;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/** Receives an HttpClient reply on the given looper; T is the type the JSON body is parsed into. */
public abstract class HttpCallback<T> {

    private final Handler handler;

    public HttpCallback(Looper looper) {
        // Runnables given to post run on this looper's thread.
        this.handler = new Handler(looper);
    }

    public abstract void onResponse(HttpCall call, HttpResponse<T> response);

    public abstract void onFailure(HttpCall call, Throwable t);

    /** The T of the subclass. */
    public Type getBodyType() {
        // This finds T only when the immediate superclass is parameterized, as in new
        // HttpCallback<Foo>(looper) {}. Otherwise it returns Object.class.
        Type type = getClass().getGenericSuperclass();
        if (type instanceof ParameterizedType) {
            return ((ParameterizedType) type).getActualTypeArguments()[0];
        }
        return Object.class;
    }

    /** Runs the runnable on the callback's looper. */
    public void post(Runnable runnable) {
        handler.post(runnable);
    }
}
