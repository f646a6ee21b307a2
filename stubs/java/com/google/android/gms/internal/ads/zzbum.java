/* Stand-in for the ad SDK's mediation adapter creator: there are no adapters. */
package com.google.android.gms.internal.ads;

public final class zzbum {
}
