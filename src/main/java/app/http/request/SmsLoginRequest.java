package app.http.request;

import d.e.c.e.b_2;
import d.e.c.h.c_2;

/**
 * Login request; the caller picks the endpoint through setApi, which returns void.
 */
public class SmsLoginRequest implements c_2 {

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

    @b_2
    private String api;

    @Override
    public String a() {
        return api;
    }
}
