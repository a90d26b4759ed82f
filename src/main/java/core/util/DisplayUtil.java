package core.util;

import android.content.Context;

public class DisplayUtil {

    /** dp to pixels, truncated. */
    public static int dpToPx(Context context, float dp) {
        // Truncates: 0.3 dp at density 3.0 is 0.9 px, giving 0.
        return (int) (dp * context.getResources().getDisplayMetrics().density);
    }

    /** dp to pixels, rounded to the nearest pixel. */
    public static int dpToPxRounded(Context context, float dp) {
        // The same 0.3 dp at density 3.0 gives 1.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
