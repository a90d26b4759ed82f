// Stand-in for AndroidAutoSize (me.jessyan.autosize): not served by Maven Central; only the members this app calls.
// Scales each Activity's density so that the design width (manifest meta-data design_width_in_dp) spans the screen.
package me.jessyan.autosize;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.DisplayMetrics;

public final class AutoSize {
    private AutoSize() {
    }

    /** Starts adapting every Activity of this process. */
    public static void initCompatMultiProcess(Context context) {
        AutoSizeConfig.getInstance().init((Application) context.getApplicationContext());
    }

    /** Sets the density of the Activity (and the application) so designWidthInDp dp fill the screen width. */
    static void autoConvertDensity(Activity activity, AutoSizeConfig config) {
        DisplayMetrics screen = config.getApplication().getResources().getDisplayMetrics();
        // This always scales by width; AndroidAutoSize can also scale by design height, which is
        // never read here.
        float density = (float) screen.widthPixels / config.getDesignWidthInDp();
        float scaledDensity = config.isExcludeFontScale()
                ? density : density * (config.getInitScaledDensity() / config.getInitDensity());
        int densityDpi = (int) (density * DisplayMetrics.DENSITY_DEFAULT);
        apply(activity.getResources().getDisplayMetrics(), density, scaledDensity, densityDpi);
        apply(screen, density, scaledDensity, densityDpi);
    }

    private static void apply(DisplayMetrics metrics, float density, float scaledDensity, int densityDpi) {
        metrics.density = density;
        metrics.scaledDensity = scaledDensity;
        metrics.densityDpi = densityDpi;
    }
}
