package app.http.request;

import app.http.ApiConfig;

import d.e.c.h.c_2;

/**
 * Changes the user's nickname.
 */
public class NicknameRequest implements c_2 {
    private String nickname;

    public NicknameRequest setNickname(String nickname) {
        this.nickname = nickname;
        return this;
    }

    @Override
    public String a() {
        return ApiConfig.ModifyNickname;
    }
}
