/*
 * Turns raw OkHttp responses into the objects that requests asked for, and turns failures into the
 * request library's exception types with localized messages. requestSucceed checks the requested
 * type in a fixed order and returns the Response, its headers, a byte stream, the text, an
 * org.json object, or a Gson-parsed object. Along the way it converts a token-expiry code inside
 * HttpData into TokenException. requestFail receives that and other errors, sends the user to the
 * login screen on TokenException, and tells network from server trouble by checking connectivity.
 * The Application passed in supplies the strings, the connectivity service and the context for
 * starting activities.
 */
package app.http;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.lifecycle.LifecycleOwner;

import com.google.gson.JsonSyntaxException;
import com.hjq.gson.factory.GsonFactory;
import com.hjq.http.EasyLog;
import com.hjq.http.exception.CancelException;
import com.hjq.http.exception.DataException;
import com.hjq.http.exception.HttpException;
import com.hjq.http.exception.NetworkException;
import com.hjq.http.exception.ResponseException;
import com.hjq.http.exception.ServerException;
import com.hjq.http.exception.TimeoutException;
import com.hjq.http.exception.TokenException;
import com.sysarel.hzlp.R;
import com.sysarel.hzlp.ui.activity.LoginActivity;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestHandler;
import com.hjq.toast.ToastUtils;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import okhttp3.Headers;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class HttpResponseHandler implements IRequestHandler {

    private final Application mApplication;

    /**
     * The Application is the context for every string lookup, the connectivity lookup and the
     * login redirect.
     */
    public HttpResponseHandler(Application application) {
        mApplication = application;
    }

    @Override
    public Object requestSucceed(LifecycleOwner lifecycleOwner, IRequestApi api, Response response, Type type) throws Exception {
        // 如果这是服务器返回的类型，那么就直接返回 Response 对象
        if (Response.class.equals(type)) {
            // This check comes before isSuccessful(), so a caller that asks for Response also gets
            // error statuses back untouched.
            return response;
        }

        if (!response.isSuccessful()) {
            throw new ResponseException(mApplication.getString(R.string.http_response_error) + "，responseCode：" + response.code() + "，message：" + response.message(), response);
        }

        if (Headers.class.equals(type)) {
            // 如果这是 Headers 类型，那么就直接返回响应头即可，无需解析 Body 的内容
            return response.headers();
        }

        // 获取服务器返回的数据
        ResponseBody body = response.body();
        if (body == null) {
            // A missing body yields null for every remaining type, and the fallback envelope below
            // is not built.
            return null;
        }

        if (InputStream.class.equals(type)) {
            // The stream is handed over unread, so nothing is logged for it.
            return body.byteStream();
        }

        final String text;
        try {
            // string() consumes the body, so every later branch works only from this text.
            text = body.string();
        } catch (IOException e) {
            throw new DataException(mApplication.getString(R.string.http_data_explain_error), e);
        }

        // 打印这个 Json 或者文本
        EasyLog.json(text);

        if (String.class.equals(type)) {
            return text;
        }

        if (JSONObject.class.equals(type)) {
            try {
                return new JSONObject(text);
            } catch (JSONException e) {
                throw new DataException(mApplication.getString(R.string.http_data_explain_error), e);
            }
        }

        if (JSONArray.class.equals(type)) {
            try {
                return new JSONArray(text);
            } catch (JSONException e) {
                throw new DataException(mApplication.getString(R.string.http_data_explain_error), e);
            }
        }

        Object data;
        try {
            // Gson returns null for empty text, and the null branch below handles that case.
            data = GsonFactory.getSingletonGson().fromJson(text, type);
        } catch (JsonSyntaxException e) {
            throw new DataException(mApplication.getString(R.string.http_data_explain_error), e);
        }

        if (data instanceof HttpData) {
            // A token-expired code becomes a TokenException, which requestFail() then turns into a redirect
            // to login.
            if (((HttpData<?>) data).getCode() == ApiConfig.NET_ERROR_TOKEN) {
                // 如果是这种情况的话，证明是 Token 失效了，需要重新登录
                throw new TokenException(mApplication.getString(R.string.http_token_error));
            }
            return data;
        }

        if (data == null) {

            // A null parse result is replaced by an envelope with NET_ERROR_UNKNOWN and the
            // generic response error text. Callers then get a code to check instead of null.
            HttpData<Object> envelope = new HttpData<>();
            data = envelope;
            envelope.setCode(ApiConfig.NET_ERROR_UNKNOWN);
            envelope.setMsg(mApplication.getString(R.string.http_response_error));
        }
        return data;
    }

    @Override
    public Exception requestFail(LifecycleOwner lifecycleOwner, IRequestApi api, Exception e) {
        // Exceptions already of the library's types pass through unchanged, including those thrown
        // by requestSucceed.
        if (e instanceof HttpException) {
            // 自己抛出的异常原样返回
            if (e instanceof TokenException) {
                // 提示后跳转到登录页重新登录
                ToastUtils.show(e.getMessage());
                // CLEAR_TASK, together with NEW_TASK, removes the screens already in the task, so
                // pressing back does not lead to them after the login page opens.
                Intent intent = new Intent(mApplication, LoginActivity.class);
                // 因为在非 Activity 类中跳转需要加入新任务栈的标记
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                mApplication.startActivity(intent);
            }
            // The TokenException is still returned after the redirect, like any other
            // HttpException.
            return e;
        }

        // The IOException subclasses are tested before the plain IOException branch, which would
        // otherwise catch all of them.
        if (e instanceof SocketTimeoutException) {
            return new TimeoutException(mApplication.getString(R.string.http_server_out_time), e);
        } else if (e instanceof ConnectException) {
            return new TimeoutException(mApplication.getString(R.string.http_server_out_time), e);
        } else if (e instanceof UnknownHostException) {
            // An unresolvable host is judged by the device's state. No active network, or one that
            // is not connected, gives NetworkException; otherwise ServerException is returned.
            ConnectivityManager manager = (ConnectivityManager) mApplication.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetworkInfo = manager.getActiveNetworkInfo();
            if (activeNetworkInfo == null || !activeNetworkInfo.isConnected()) {
                return new NetworkException(mApplication.getString(R.string.http_network_error), e);
            } else {
                return new ServerException(mApplication.getString(R.string.http_server_error), e);
            }
        } else if (e instanceof IOException) {
            // Every remaining IOException becomes CancelException with an empty message.
            return new CancelException("", e);
        } else {
            // Anything else keeps its own message inside a generic HttpException.
            return new HttpException(e.getMessage(), e);
        }
    }

    @Override
    public Request requestStart(LifecycleOwner lifecycleOwner, IRequestApi api, Request request) {
        // Keeps the library's default start hook and returns whatever that default returns.
        return IRequestHandler.super.requestStart(lifecycleOwner, api, request);
    }
}
