/*
 * Only a height is kept, with no width.
 */
package com.google.android.gms.ads;

/**
 * Stand-in for the ads SDK's AdSize. Only the banner size that the app names, j, exists; which of
 * the SDK's sizes j stands for, nothing in the app tells.
 */
public final class AdSize {

    public static final AdSize j = new AdSize(50);

    final int height;

    private AdSize(int height) {
        this.height = height;
    }
}
