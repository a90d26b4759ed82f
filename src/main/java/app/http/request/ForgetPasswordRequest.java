/*
 * Fixed forgetPassword request carrying the phone number, the SMS code and the new password. All
 * three are Strings, so any left unset stay null.
 */
package app.http.request;

import app.http.ApiConfig;

import com.hjq.http.config.IRequestApi;

public class ForgetPasswordRequest implements IRequestApi {

    private String password;
    private String phone;
    private String smsCode;

    public ForgetPasswordRequest setPassword(String password) {
        this.password = password;
        return this;
    }

    public ForgetPasswordRequest setPhone(String phone) {
        this.phone = phone;
        return this;
    }

    public ForgetPasswordRequest setSmsCode(String smsCode) {
        this.smsCode = smsCode;
        return this;
    }

    @Override
    public String getApi() {
        return ApiConfig.forgetPassword;
    }
}
