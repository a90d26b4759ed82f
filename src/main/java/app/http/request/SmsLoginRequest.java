/*
 * Login request whose endpoint is passed through setApi, with username, password and smsCode as
 * parameters. setApi returns void, so it cannot be chained and getApi() is null until it runs.
 */
package app.http.request;

import com.hjq.http.annotation.HttpIgnore;
import com.hjq.http.config.IRequestApi;

public class SmsLoginRequest implements IRequestApi {

    private String password;
    private String smsCode;
    private String username;

    public SmsLoginRequest setPassword(String password) {
        this.password = password;
        return this;
    }

    public SmsLoginRequest setSmsCode(String smsCode) {
        this.smsCode = smsCode;
        return this;
    }

    public SmsLoginRequest setUsername(String username) {
        this.username = username;
        return this;
    }

    public void setApi(String api) {
        this.api = api;
    }

    @HttpIgnore
    private String api;

    @Override
    public String getApi() {
        return api;
    }
}
