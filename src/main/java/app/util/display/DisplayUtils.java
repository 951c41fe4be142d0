/*
 * Converts dp values to pixels and reports the screen size in pixels, caching the display density
 * in a static field on first use.
 */
package app.util.display;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;

public class DisplayUtils {

    public static float density = 0;
    public static float getDensity(@NonNull Context context) {
        if (density == 0) {
            density = context.getResources().getDisplayMetrics().density;
        }
        return density;
    }

    public static int dpToPx(@NonNull Context context, int dp) {
        float density = getDensity(context);
        // The cast truncates, so 45 dp at density 2.625 is 118.125 and is returned as 118.
        return (int) (dp * density);
    }

    @NonNull
    public static int[] getScreenSize(@NonNull Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new int[] {metrics.widthPixels, metrics.heightPixels};
    }
}
