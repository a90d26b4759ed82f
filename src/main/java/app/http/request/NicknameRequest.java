/*
 * Fixed ModifyNickname request whose only parameter is the new nickname.
 */
package app.http.request;

import app.http.ApiConfig;

import com.hjq.http.config.IRequestApi;

public class NicknameRequest implements IRequestApi {
    private String nickname;

    public NicknameRequest setNickname(String nickname) {
        this.nickname = nickname;
        return this;
    }

    @Override
    public String getApi() {
        return ApiConfig.ModifyNickname;
    }
}
