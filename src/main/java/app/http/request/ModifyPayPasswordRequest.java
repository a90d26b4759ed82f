package app.http.request;

import app.http.ApiConfig;

import d.e.c.h.c_2;

/**
 * Resets the pay password, confirmed by an SMS code.
 */
public class ModifyPayPasswordRequest implements c_2 {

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
    public String a() {
        return ApiConfig.MODIFY_PAY_PASSWORD;
    }
}
