/* Stand-in for the ad SDK's flag holder: its store keeps every flag at its default. */
package unnamed;

import com.google.android.gms.internal.ads.zzbie;

public final class AdsFlags {
    public static final AdsFlags instance = new AdsFlags();

    public final zzbie store = new zzbie();
}
