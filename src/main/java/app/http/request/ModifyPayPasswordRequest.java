/*
 * Fixed MODIFY_PAY_PASSWORD request that sends the new pay password together with an SMS code. The
 * old pay password is not part of it.
 */
package app.http.request;

import app.http.ApiConfig;

import com.hjq.http.config.IRequestApi;

public class ModifyPayPasswordRequest implements IRequestApi {

    private String newPayPassword;
    private String smsCode;

    public ModifyPayPasswordRequest setNewPayPassword(String newPayPassword) {
        this.newPayPassword = newPayPassword;
        return this;
    }

    public ModifyPayPasswordRequest setSmsCode(String smsCode) {
        this.smsCode = smsCode;
        return this;
    }

    @Override
    public String getApi() {
        return ApiConfig.MODIFY_PAY_PASSWORD;
    }
}
