/*
 * Declares only zza.
 */
package com.google.android.gms.ads.internal.gmsg;

import java.util.Map;

/**
 * Stand-in for the ads SDK's internal message handler type that l1 implements.
 */
public interface d0 {
    void zza(Object obj, Map map);
}
