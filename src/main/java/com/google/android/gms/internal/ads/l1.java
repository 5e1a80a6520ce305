/*
 * Forwards each message it receives to a call on the held g1's f member, ignoring both the object
 * and the map.
 */
package com.google.android.gms.internal.ads;

import com.google.android.gms.ads.internal.gmsg.d0;

import java.util.Map;

final class l1 implements d0 {

    private final g1 a;

    l1(g1 parent) {
        this.a = parent;
    }

    @Override
    public final void zza(Object obj, Map map) {
        this.a.f.L6();
    }
}
