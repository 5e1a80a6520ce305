/*
 * The Builder has no options, only build().
 */
package com.google.android.gms.ads;

/**
 * Stand-in for the ads SDK's AdRequest and its Builder. It carries nothing: no ad server is asked.
 */
public final class AdRequest {

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
