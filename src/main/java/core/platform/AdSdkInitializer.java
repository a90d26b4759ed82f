package core.platform;

import android.content.Context;

import app.ads.RequestOptions2;

/** First step of AdManager.init: keeps the application context and the options. */
public class AdSdkInitializer {

    private static final AdSdkInitializer INSTANCE = new AdSdkInitializer();

    private Context context;
    private RequestOptions2 options;

    public static AdSdkInitializer getInstance() {
        return INSTANCE;
    }

    public void init(Context context, RequestOptions2 options) {
        this.context = context.getApplicationContext();
        this.options = options;
    }
}
