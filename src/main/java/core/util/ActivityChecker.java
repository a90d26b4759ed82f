package core.util;

import android.app.Activity;

public class ActivityChecker {

    /** True while the activity can still take callbacks: not null, not finishing, not destroyed. */
    public static boolean isAlive(Activity activity) {
        // Activity.isDestroyed needs API level 17 or higher.
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }
}
