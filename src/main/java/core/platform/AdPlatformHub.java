package core.platform;

import android.content.Context;
import android.os.Looper;

import com.google.gson.Gson;

import app.json.JsonSerializer;
import app.manager.HostManager;
import app.net.HttpCall;
import app.net.HttpCallback;
import app.net.HttpResponse;
import app.util.HttpClient;
import core.config.AdSlotConfig;
import core.config.AdSlotConfig.AdSlot;
import core.util.Prefs;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The ad configuration and slot choice. init fetches the config for the app id
 * (POST {host}ad/config) and keeps the last good one, which is used when the server cannot be
 * reached. A slot that failed (reportError) is passed over for FAILURE_MEMORY_MS while another
 * slot of the unit is available.
 */
public class AdPlatformHub {

    public static final String CONFIG_PATH = "ad/config";
    /**
     * A failed slot is passed over for one minute (60 000 ms).
     */
    public static final long FAILURE_MEMORY_MS = 60_000L;
    private static final String PREF_CONFIG = "ad_platform_hub_config";

    private static final AdPlatformHub INSTANCE = new AdPlatformHub();

    /**
     * Volatile because deliver writes it on the main thread while slot queries may run on other
     * threads.
     */
    private volatile AdSlotConfig config;
    /**
     * Keyed by key(): unitId|platform|slotId, holding the wall-clock time of that slot's last
     * failure. A later failure overwrites the earlier time.
     */
    private final Map<String, Long> failures = new ConcurrentHashMap<>();

    public static AdPlatformHub getInstance() {
        return INSTANCE;
    }

    public AdSlotConfig getConfig() {
        return config;
    }

    /** Fetches the config; callback gets it (or null when there is none) on the main thread. */
    public void init(final Context context, String appId, String channel, final ConfigCallback callback) {
        // The application context, so the pending request does not keep an activity alive.
        final Context app = context.getApplicationContext();
        Map<String, String> body = new LinkedHashMap<>();
        body.put("appId", appId);
        body.put("channel", channel);
        HttpClient.getInstance().post(null, HostManager.getInstance().getBaseUrl() + CONFIG_PATH, null, null,
                new JsonSerializer().toJson(body).getBytes(), "application/json",
                new HttpCallback<AdSlotConfig>(Looper.getMainLooper()) {
                    @Override
                    public void onResponse(HttpCall call, HttpResponse<AdSlotConfig> response) {
                        AdSlotConfig fetched = response.body();
                        // Only a config with both ads and units is stored and delivered. Any other
                        // answer falls back on the cached config, so a partial reply never
                        // replaces the last good one.
                        if (response.isSuccessful() && fetched != null && fetched.getAds() != null && fetched.getUnits() != null) {
                            // Saved before delivery so a later start without network can use it.
                            Prefs.put(app, PREF_CONFIG, new Gson().toJson(fetched));
                            deliver(fetched, callback);
                        } else {
                            deliver(cached(app), callback);
                        }
                    }

                    @Override
                    public void onFailure(HttpCall call, Throwable t) {
                        deliver(cached(app), callback);
                    }
                });
    }

    private void deliver(AdSlotConfig config, ConfigCallback callback) {
        // A null result (no fetch and no cache) keeps any earlier config, but the callback still
        // receives null.
        if (config != null) {
            this.config = config;
        }
        callback.onConfig(config);
    }

    private static AdSlotConfig cached(Context context) {
        String json = Prefs.getString(context, PREF_CONFIG, null);
        if (json == null) {
            return null;
        }
        try {
            // A cached JSON that no longer parses counts as no cache.
            return new Gson().fromJson(json, AdSlotConfig.class);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public AdSlotConfig.AdInfo getAdInfo(String unitId) {
        AdSlotConfig c = config;
        if (c == null || c.getAds() == null || unitId == null) {
            return null;
        }
        return c.getAds().get(unitId);
    }

    /**
     * The waterfall slot for unitId: the highest-priority non-bidding slot whose platform is
     * loaded, passing over slots that failed lately unless all of them did; null when none is loaded.
     */
    public AdSlot selectSlot(Context context, String unitId, Set<String> loadedPlatforms) {
        List<AdSlot> candidates = candidates(unitId, loadedPlatforms, false);
        if (candidates.isEmpty()) {
            return null;
        }
        List<AdSlot> fresh = fresh(unitId, candidates);
        // When every candidate failed lately, the top-priority one is tried anyway rather than
        // giving none.
        return fresh.isEmpty() ? candidates.get(0) : fresh.get(0);
    }

    /** Whether unitId still has a loaded waterfall slot that has not failed lately (worth a retry). */
    public boolean isAllowed(String unitId, Set<String> loadedPlatforms) {
        return !fresh(unitId, candidates(unitId, loadedPlatforms, false)).isEmpty();
    }

    /** The bidding slots of unitId whose platform is loaded; null before the config is in. */
    public List<AdSlot> getBiddingSlots(String unitId, Set<String> loadedPlatforms) {
        // Null means "no config yet", which is distinct from an empty list meaning "no bidding
        // slot loaded".
        if (config == null) {
            return null;
        }
        return candidates(unitId, loadedPlatforms, true);
    }

    /** Failure feedback for one slot: it is passed over by selectSlot for a while. */
    public void reportError(String unitType, String unitId, AdSlot slot, String requestId, int code, String message) {
        if (slot != null) {
            // Only the unit and slot are used; the time is compared in fresh().
            failures.put(key(unitId, slot), System.currentTimeMillis());
        }
    }

    private List<AdSlot> candidates(String unitId, Collection<String> loadedPlatforms, boolean bidding) {
        List<AdSlot> result = new ArrayList<>();
        AdSlotConfig.AdInfo info = getAdInfo(unitId);
        if (info == null || info.getSlots() == null) {
            return result;
        }
        for (AdSlot slot : info.getSlots()) {
            if (slot.isBidding() == bidding && loadedPlatforms.contains(slot.getPlatform())) {
                result.add(slot);
            }
        }
        // Highest priority first. List.sort is stable, so slots of equal priority keep their
        // config order.
        result.sort(Comparator.comparingInt(AdSlot::getPriority).reversed());
        return result;
    }

    private List<AdSlot> fresh(String unitId, List<AdSlot> slots) {
        long now = System.currentTimeMillis();
        List<AdSlot> result = new ArrayList<>();
        for (AdSlot slot : slots) {
            Long failedAt = failures.get(key(unitId, slot));
            // At exactly FAILURE_MEMORY_MS the slot counts as fresh again. For example, a failure
            // at 1 000 is fresh from 61 000.
            if (failedAt == null || now - failedAt >= FAILURE_MEMORY_MS) {
                result.add(slot);
            }
        }
        return result;
    }

    private static String key(String unitId, AdSlot slot) {
        // For example, unit rv1 with gdt slot s1 gives "rv1|gdt|s1".
        return unitId + "|" + slot.getPlatform() + "|" + slot.getSlotId();
    }

    public interface ConfigCallback {
        void onConfig(AdSlotConfig config);
    }
}
