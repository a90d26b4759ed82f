// Stand-in for EasyHttp (com.hjq.http): not served by Maven Central; only the members this app calls.
package com.hjq.http.request;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.hjq.http.EasyConfig;
import com.hjq.http.EasyUtils;
import com.hjq.http.annotation.HttpIgnore;
import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestHandler;
import com.hjq.http.config.IRequestInterceptor;
import com.hjq.http.config.IRequestServer;
import com.hjq.http.config.IRequestType;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.http.model.BodyType;
import com.hjq.http.model.HttpHeaders;
import com.hjq.http.model.HttpParams;

import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * One request: the endpoint and its parameters (the fields of the request object, without those
 * marked {@link HttpIgnore}, plus the global params), sent asynchronously with the configured
 * client. The reply goes through the configured handler; the listener hears onStart, then
 * onSucceed or onFail, then onEnd, on the main thread.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public abstract class BaseRequest<T extends BaseRequest<?>> {

    /** The request object of {@link #api(String)}: a name and no parameters. */
    private static final class NamedApi implements IRequestApi {
        @HttpIgnore
        private final String mApi;

        NamedApi(String api) {
            mApi = api;
        }

        @Override
        public String getApi() {
            return mApi;
        }
    }

    private final LifecycleOwner mLifecycle;
    private IRequestApi mRequestApi;

    public BaseRequest(LifecycleOwner lifecycle) {
        mLifecycle = lifecycle;
    }

    public T api(String api) {
        return api(new NamedApi(api));
    }

    public T api(IRequestApi api) {
        mRequestApi = api;
        return (T) this;
    }

    /** Adds the parameters to the request: as a query for GET, as the body for POST. */
    protected abstract void build(Request.Builder builder, String url, BodyType type, HttpParams params, OnHttpListener<?> listener);

    public void request(OnHttpListener<?> listener) {
        EasyConfig config = EasyConfig.getInstance();
        IRequestServer server = config.getServer();
        IRequestHandler handler = config.getHandler();
        IRequestApi api = mRequestApi;

        HttpParams params = new HttpParams();
        HttpHeaders headers = new HttpHeaders();
        for (Map.Entry<String, Object> entry : config.getParams().entrySet()) {
            params.put(entry.getKey(), entry.getValue());
        }
        putFields(api, params);
        IRequestInterceptor interceptor = config.getInterceptor();
        if (interceptor != null) {
            interceptor.interceptArguments(api, params, headers);
        }

        BodyType type = api instanceof IRequestType ? ((IRequestType) api).getType() : server.getType();
        String url = server.getHost() + server.getPath() + api.getApi();
        Request.Builder builder = new Request.Builder();
        for (Map.Entry<String, String> entry : headers.getHeaders().entrySet()) {
            builder.addHeader(entry.getKey(), entry.getValue());
        }
        build(builder, url, type, params, listener);
        Request request = handler.requestStart(mLifecycle, api, builder.build());

        Call call = server.getClient().newCall(request);
        Type resultType = resultType(listener);
        onMain(() -> {
            if (isAlive()) {
                listener.onStart(call);
            }
        });
        send(call, listener, resultType, config.getRetryCount());
    }

    private void send(Call call, OnHttpListener listener, Type resultType, int retriesLeft) {
        IRequestHandler handler = EasyConfig.getInstance().getHandler();
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                if (retriesLeft > 0 && !c.isCanceled()) {
                    EasyUtils.postDelayed(() -> send(c.clone(), listener, resultType, retriesLeft - 1),
                            EasyConfig.getInstance().getRetryTime());
                    return;
                }
                fail(c, listener, e);
            }

            @Override
            public void onResponse(Call c, Response response) {
                Object result;
                try {
                    result = handler.requestSucceed(mLifecycle, mRequestApi, response, resultType);
                } catch (Exception e) {
                    response.close();
                    fail(c, listener, e);
                    return;
                }
                if (result != response && !(result instanceof InputStream)) {
                    response.close();
                }
                onMain(() -> {
                    if (isAlive()) {
                        listener.onSucceed(result);
                        listener.onEnd(c);
                    }
                });
            }
        });
    }

    private void fail(Call call, OnHttpListener listener, Exception e) {
        onMain(() -> {
            Exception error = EasyConfig.getInstance().getHandler().requestFail(mLifecycle, mRequestApi, e);
            if (isAlive()) {
                listener.onFail(error);
                listener.onEnd(call);
            }
        });
    }

    /** Listeners of a destroyed screen hear nothing more. */
    private boolean isAlive() {
        // A destroyed lifecycle only silences the listener here, and the OkHttp call is never
        // cancelled. EasyHttp instead binds each request to its lifecycle and cancels it when the
        // owner is destroyed.
        return mLifecycle == null
                || mLifecycle.getLifecycle().getCurrentState() != Lifecycle.State.DESTROYED;
    }

    private static void onMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            EasyUtils.postDelayed(r, 0);
        }
    }

    /** Every instance field of the request object (and its superclasses) that has a value. */
    private static void putFields(IRequestApi api, HttpParams params) {
        // Each field is sent under its own Java name, and none of them becomes a header. EasyHttp
        // also honours its HttpRename and HttpHeader field annotations, which this stub does not
        // know.
        for (Class<?> c = api.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int mod = field.getModifiers();
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || field.isSynthetic()
                        || field.isAnnotationPresent(HttpIgnore.class)) {
                    continue;
                }
                field.setAccessible(true);
                try {
                    params.put(field.getName(), field.get(api));
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    /** The T of the listener's HttpCallback&lt;T&gt; or OnHttpListener&lt;T&gt;; Object when raw. */
    private static Type resultType(Object listener) {
        for (Class<?> c = listener.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            Type superType = c.getGenericSuperclass();
            if (superType instanceof ParameterizedType
                    && HttpCallback.class.isAssignableFrom((Class<?>) ((ParameterizedType) superType).getRawType())) {
                return concrete(((ParameterizedType) superType).getActualTypeArguments()[0]);
            }
            for (Type t : c.getGenericInterfaces()) {
                if (t instanceof ParameterizedType
                        && OnHttpListener.class.isAssignableFrom((Class<?>) ((ParameterizedType) t).getRawType())) {
                    return concrete(((ParameterizedType) t).getActualTypeArguments()[0]);
                }
            }
        }
        return Object.class;
    }

    private static Type concrete(Type type) {
        return type instanceof Class || type instanceof ParameterizedType ? type : Object.class;
    }
}
