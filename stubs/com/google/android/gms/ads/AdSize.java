package com.google.android.gms.ads;

/**
 * Stand-in for the ads SDK's AdSize (the SDK is not served here). Only the banner size that the app
 * names, j, exists.
 */
public final class AdSize {

    public static final AdSize j = new AdSize(50);

    final int height;

    private AdSize(int height) {
        this.height = height;
    }
}
