/* Stand-in for the ad SDK's flag registry and store: every flag keeps its default. */
package com.google.android.gms.internal.ads;

import android.content.Context;

public final class zzbie {
    public static final zzbkc zzmA = new zzbkc(Boolean.FALSE);

    public static void zza(Context context) {
    }

    public Object zzd(zzbkc flag) {
        return flag.zze();
    }
}
