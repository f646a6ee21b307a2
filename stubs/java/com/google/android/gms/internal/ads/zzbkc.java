/* Stand-in for one ad SDK flag and its default value (the two init-on-another-thread flags are off). */
package com.google.android.gms.internal.ads;

public final class zzbkc {
    public static final zzbkc zza = new zzbkc(Boolean.FALSE);
    public static final zzbkc zzb = new zzbkc(Boolean.FALSE);

    public final Object value;

    public zzbkc(Object value) {
        this.value = value;
    }

    public Object zze() {
        return value;
    }
}
