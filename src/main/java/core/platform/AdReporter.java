/*
 * Builds one JSON event body per report call and posts it to the report path under the host base
 * URL, with no response callback. Until init runs, bodies wait in queued under the instance lock.
 * init sets initialized and copies the queue inside that same lock, then sends the copies outside
 * it. So a report that races with init is either queued before the copy or sent directly, never
 * lost. The appId is read from the options when the body is built, so a body built before
 * setConfig carries null.
 */
package core.platform;

import android.content.Context;

import app.ads.AdOptions;
import app.json.JsonSerializer;
import app.manager.HostManager;
import app.util.HttpClient;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Sends ad events to the report server: POST {host}ad/report with a JSON body. Events reported
 * before init are held and sent by init.
 * Events: 1 show, 2 click, 3 reward, 4 error, 5 video complete, 6 loaded, 7 close, 9 reward-verify failure.
 */
public class AdReporter {

    public static final String REPORT_PATH = "ad/report";

    private static final AdReporter INSTANCE = new AdReporter();

    private AdOptions config;
    private boolean initialized;
    private final List<Map<String, Object>> queued = new ArrayList<>();

    public static AdReporter getInstance() {
        return INSTANCE;
    }

    public void setConfig(AdOptions config) {
        this.config = config;
    }

    public void init(Context context) {
        List<Map<String, Object>> pending;
        synchronized (this) {
            initialized = true;
            // Copying and clearing under the lock lets the posts below run without holding it.
            pending = new ArrayList<>(queued);
            queued.clear();
        }
        for (Map<String, Object> event : pending) {
            send(event);
        }
    }

    public void report(String requestId, String adType, String unitId, String platform, String slotId, int event, int code, String message) {
        report(requestId, adType, unitId, platform, slotId, event, code, message, null, null);
    }

    public void report(String requestId, String adType, String unitId, String platform, String slotId, int event, int code, String message, String extraKey, Object extraValue) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("appId", config != null ? config.getAppId() : null);
        body.put("requestId", requestId);
        body.put("adType", adType);
        body.put("unitId", unitId);
        body.put("platform", platform);
        body.put("slotId", slotId);
        body.put("event", event);
        body.put("code", code);
        body.put("message", message);
        if (extraKey != null) {
            Map<String, Object> extra = new LinkedHashMap<>();
            extra.put(extraKey, extraValue);
            body.put("extra", extra);
        }
        // The time is when the event was reported, not when it was sent, so queued events keep
        // their own times.
        body.put("time", System.currentTimeMillis());
        // The check and the add share init's lock, so nothing can be queued after init has taken
        // its copy.
        synchronized (this) {
            if (!initialized) {
                queued.add(body);
                return;
            }
        }
        send(body);
    }

    private void send(Map<String, Object> body) {
        // getBytes uses the platform default charset, which is UTF-8 on Android.
        byte[] json = new JsonSerializer().toJson(body).getBytes();
        HttpClient.getInstance().post(null, HostManager.getInstance().getBaseUrl() + REPORT_PATH, null, null, json, "application/json", null);
    }
}
