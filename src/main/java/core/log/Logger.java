/*
 * Writes debug and error lines through android.util.Log only when the static level allows them;
 * level starts at Log.ERROR, so debug output appears only after setLevel lowers it to Log.DEBUG or
 * below.
 */
package core.log;

import android.util.Log;

/** The ad layer's log: android.util.Log behind a level set by AdManager.init. */
public class Logger {

    private static int level = Log.ERROR;

    public static void setLevel(int level) {
        Logger.level = level;
    }

    public static void debug(String tag, String message) {
        if (level <= Log.DEBUG) {
            // String.valueOf turns a null message into the text null.
            Log.d(tag, String.valueOf(message));
        }
    }

    public static void error(String tag, String message) {
        if (level <= Log.ERROR) {
            Log.e(tag, String.valueOf(message));
        }
    }

    public static void debugException(String tag, String message, Throwable t) {
        if (level <= Log.DEBUG) {
            Log.d(tag, String.valueOf(message), t);
        }
    }
}
