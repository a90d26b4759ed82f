package app.json;

import com.google.gson.Gson;

/** Object to JSON, for the ad layer's requests. */
public class JsonSerializer {

    /**
     * One Gson instance serves every call. Gson instances can be shared across threads.
     */
    private static final Gson GSON = new Gson();

    public String toJson(Object value) {
        return GSON.toJson(value);
    }
}
