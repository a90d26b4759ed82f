/*
 * Guards that throw IllegalStateException on a false state or NullPointerException on null;
 * checkNotNull returns its value for inline use.
 */
package core.util;

public class Preconditions {

    public static void checkState(boolean state, String message) {
        if (!state) {
            throw new IllegalStateException(message);
        }
    }

    public static <T> T checkNotNull(T value, String message) {
        if (value == null) {
            throw new NullPointerException(message);
        }
        return value;
    }
}
