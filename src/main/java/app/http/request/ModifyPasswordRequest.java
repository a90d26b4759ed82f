package app.http.request;

import app.http.ApiConfig;

import d.e.c.h.c_2;

/**
 * Changes the login password; both the old and the new password are sent.
 */
public class ModifyPasswordRequest implements c_2 {

    private String newPassword;
    private String oldPassword;

    public ModifyPasswordRequest setNewPassword(String newPassword) {
        this.newPassword = newPassword;
        return this;
    }

    public ModifyPasswordRequest setOldPassword(String oldPassword) {
        this.oldPassword = oldPassword;
        return this;
    }

    @Override
    public String a() {
        return ApiConfig.MODIFY_PASSWORD;
    }
}
