/* Stand-in for the ad SDK's preloader of one ad format: with no ad server it preloads nothing. */
package unnamed;

import android.content.Context;

public final class AdPreloader {
    public AdPreloader(Context context, AdFormatType format) {
    }
}
