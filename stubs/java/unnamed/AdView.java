/* Stand-in for the ad SDK's banner ad view. */
package unnamed;

import android.content.Context;

public final class AdView extends BannerBase {
    public AdView(Context context) {
        super(context);
    }
}
