/*
 * Every callback here does nothing by default.
 */
package com.google.android.gms.ads;

/**
 * Stand-in for the ads SDK's AdListener.
 */
public abstract class AdListener {

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }
}
