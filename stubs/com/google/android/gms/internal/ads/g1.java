/*
 * Keeps the given a in f.
 */
package com.google.android.gms.internal.ads;

/**
 * Stand-in for the ads SDK's internal g1, which l1 forwards to: it holds f, whose L6() l1 calls.
 */
public class g1 {

    public interface a {
        void L6();
    }

    final a f;

    public g1(a f) {
        this.f = f;
    }
}
