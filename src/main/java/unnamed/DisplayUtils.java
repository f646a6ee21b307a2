package unnamed;

import android.app.Activity;
import android.util.DisplayMetrics;

public final class DisplayUtils {
    /** The screen height in dp, or -1 when it is unknown. */
    public static int getScreenHeightDp(Activity activity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        return metrics.density > 0 ? Math.round(metrics.heightPixels / metrics.density) : -1;
    }
}
