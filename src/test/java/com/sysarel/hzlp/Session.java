package com.sysarel.hzlp;

import com.hjq.http.EasyConfig;
import com.tencent.mmkv.MMKV;

import server.ApiServer;

/**
 * Logs a phone in for a test: registers it on the shared stand-in server (password {@link #PASSWORD}, level 0
 * unless given) and keeps the token where LoginActivity keeps it on success (MMKV "token"/"username"/"user_level"
 * and the EasyConfig global param "token"). Call it inside the test, after the application has started.
 */
public final class Session {
    public static final String PASSWORD = "abc12345";

    private Session() {
    }

    /** Registers and logs the phone in; returns its token. */
    public static String login(String phone) {
        return login(phone, 0);
    }

    /** Registers the phone, sets its level on the server and logs it in; returns its token. */
    public static String login(String phone, int level) {
        ApiServer server = ApiServer.shared();
        String token = server.registerUser(phone, PASSWORD);
        // Level 0 is the default, so the server is only told of other levels.
        if (level != 0) server.setLevel(phone, level);
        MMKV kv = MMKV.defaultMMKV();
        // These keys are overwritten on every login, so a phone logged in earlier in the JVM
        // leaves nothing behind here.
        kv.encode("token", token);
        kv.encode("username", phone);
        kv.encode("user_level", level);
        // As a global param the token goes with every later EasyHttp request.
        EasyConfig.getInstance().addParam("token", token);
        return token;
    }
}
