/*
 * Keeps a map of every live Activity in the application, once register has attached this object to
 * the Application's lifecycle callbacks; nothing is tracked before that call. Creation adds an
 * entry and destruction removes it, keyed by getObjectKey. Creation, start and resume each
 * overwrite topActivityKey with that activity's key. finishActivitiesExcept walks a snapshot of
 * the keys and finishes every tracked activity whose class is not in the given list.
 */
package app.screen;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.ArrayMap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Activity栈管理
 */
public class ActivityStackManager implements Application.ActivityLifecycleCallbacks {

    /**
     * Volatile so that the double-checked locking in getInstance never hands out a partly
     * constructed instance.
     */
    public static volatile ActivityStackManager instance;

    public final ArrayMap<String, Activity> activities = new ArrayMap<>();

    public String topActivityKey;

    public static ActivityStackManager getInstance() {
        if (instance == null) {
            synchronized (ActivityStackManager.class) {
                if (instance == null) {
                    instance = new ActivityStackManager();
                }
            }
        }
        return instance;
    }

    public static String getObjectKey(@NonNull Object object) {
        // Key is the class name followed by the hex hash code, e.g. an object of class a.Main with
        // hash code 255 gives "a.Mainff"; two objects with the same class and hash code would
        // share one map slot.
        return object.getClass().getName() + Integer.toHexString(object.hashCode());
    }

    public void finishAll() {
        // An array holding only null excludes nothing, because getClass() never returns null, so
        // every unfinished activity is finished.
        finishActivitiesExcept(new Class[]{null});
    }

    @SafeVarargs
    public final void finishActivitiesExcept(Class<? extends Activity>... activities) {
        // Copies the keys first because the loop removes entries from the map it is walking.
        String[] keys = this.activities.keySet().toArray(new String[0]);
        for (String key : keys) {
            Activity value = this.activities.get(key);
            // Activities already finishing stay in the map until onActivityDestroyed removes them.
            if (value == null || value.isFinishing()) {
                continue;
            }
            boolean exceptClass = false;
            if (activities != null) {
                for (Class<? extends Activity> activityClass : activities) {
                    // Compares classes exactly, so a subclass of an excluded class is still
                    // finished.
                    if (value.getClass() == activityClass) {
                        exceptClass = true;
                        break;
                    }
                }
            }
            if (!exceptClass) {
                value.finish();
                // Removed at once; the later onActivityDestroyed removal then finds nothing.
                this.activities.remove(key);
            }
        }
    }

    public void register(@NonNull final Application application) {
        application.registerActivityLifecycleCallbacks(this);
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        topActivityKey = getObjectKey(activity);
        activities.put(getObjectKey(activity), activity);
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        topActivityKey = getObjectKey(activity);
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        topActivityKey = getObjectKey(activity);
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        activities.remove(getObjectKey(activity));
        // The top key is cleared only when the destroyed activity was the top one, and it stays
        // null until another activity is created, started or resumed.
        if (getObjectKey(activity).equals(topActivityKey)) {
            topActivityKey = null;
        }
    }

}
