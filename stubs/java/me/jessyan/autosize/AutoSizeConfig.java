// Stand-in for AndroidAutoSize (me.jessyan.autosize): not served by Maven Central; only the members this app calls.
package me.jessyan.autosize;

import android.app.Activity;
import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import me.jessyan.autosize.utils.AutoSizeLog;

public final class AutoSizeConfig {
    private static final AutoSizeConfig INSTANCE = new AutoSizeConfig();

    private Application application;
    private int designWidthInDp;
    private float initDensity;
    private float initScaledDensity;
    private boolean excludeFontScale;
    private onAdaptListener listener;
    private Application.ActivityLifecycleCallbacks callbacks;

    private AutoSizeConfig() {
    }

    public static AutoSizeConfig getInstance() {
        return INSTANCE;
    }

    void init(Application app) {
        if (callbacks != null && application != null) {
            application.unregisterActivityLifecycleCallbacks(callbacks);
        }
        application = app;
        initDensity = app.getResources().getDisplayMetrics().density;
        initScaledDensity = app.getResources().getDisplayMetrics().scaledDensity;
        designWidthInDp = 0;
        try {
            ApplicationInfo info = app.getPackageManager()
                    .getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                designWidthInDp = info.metaData.getInt("design_width_in_dp", 0);
            }
        } catch (PackageManager.NameNotFoundException e) {
            AutoSizeLog.d("package not found: " + e.getMessage());
        }
        // A missing or non-positive design_width_in_dp leaves every Activity unadapted in this
        // stub, with only a debug log to show it.
        if (designWidthInDp <= 0) {
            AutoSizeLog.d("design_width_in_dp is not set in AndroidManifest.xml, no adaptation");
            callbacks = null;
            return;
        }
        callbacks = new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                if (listener != null) {
                    // The Activity is passed as both target and activity, because Fragments are
                    // never adapted on their own here, unlike the library, where a Fragment can be
                    // the target.
                    listener.onAdaptBefore(activity, activity);
                }
                AutoSize.autoConvertDensity(activity, AutoSizeConfig.this);
                if (listener != null) {
                    listener.onAdaptAfter(activity, activity);
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        };
        app.registerActivityLifecycleCallbacks(callbacks);
    }

    /** Whether Fragments get their own adaptation; this stand-in adapts them with their Activity either way. */
    public AutoSizeConfig setCustomFragment(boolean customFragment) {
        return this;
    }

    /** When true, text sizes ignore the system font scale. */
    public AutoSizeConfig setExcludeFontScale(boolean excludeFontScale) {
        this.excludeFontScale = excludeFontScale;
        return this;
    }

    public AutoSizeConfig setOnAdaptListener(onAdaptListener listener) {
        this.listener = listener;
        return this;
    }

    public AutoSizeConfig setLog(boolean log) {
        AutoSizeLog.setDebug(log);
        return this;
    }

    Application getApplication() {
        return application;
    }

    int getDesignWidthInDp() {
        return designWidthInDp;
    }

    float getInitDensity() {
        return initDensity;
    }

    float getInitScaledDensity() {
        return initScaledDensity;
    }

    boolean isExcludeFontScale() {
        return excludeFontScale;
    }
}
