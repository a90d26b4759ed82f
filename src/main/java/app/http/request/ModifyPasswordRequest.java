/*
 * Fixed MODIFY_PASSWORD request, whose path is ModifyPasswrod. It carries the old and the new
 * password as Strings.
 */
package app.http.request;

import app.http.ApiConfig;

import com.hjq.http.config.IRequestApi;

public class ModifyPasswordRequest implements IRequestApi {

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
    public String getApi() {
        return ApiConfig.MODIFY_PASSWORD;
    }
}
