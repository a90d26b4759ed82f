/*
 * Fixed REGISTER request built with chained setters for username, password, smsCode and
 * referenceName. Any field not set stays null.
 */
package app.http.request;

import app.http.ApiConfig;

import com.hjq.http.config.IRequestApi;

public class RegisterRequest implements IRequestApi {

    private String username;
    private String referenceName;
    private String password;
    private String smsCode;

    public RegisterRequest setPassword(String password) {
        this.password = password;
        return this;
    }

    public RegisterRequest setReferenceName(String referenceName) {
        this.referenceName = referenceName;
        return this;
    }

    public RegisterRequest setSmsCode(String smsCode) {
        this.smsCode = smsCode;
        return this;
    }

    public RegisterRequest setUsername(String username) {
        this.username = username;
        return this;
    }

    @Override
    public String getApi() {
        return ApiConfig.REGISTER;
    }
}
