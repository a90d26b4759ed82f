package core.platform;

import android.content.Context;

import app.ads.AdOptions;

/** First step of AdManager.init: keeps the application context and the options. */
public class AdSdkInitializer {

    private static final AdSdkInitializer INSTANCE = new AdSdkInitializer();

    private Context context;
    private AdOptions options;

    public static AdSdkInitializer getInstance() {
        return INSTANCE;
    }

    public void init(Context context, AdOptions options) {
        // The application context, so this singleton never keeps an activity.
        this.context = context.getApplicationContext();
        this.options = options;
    }
}
