package com.google.android.gms.ads;

/**
 * Stand-in for the ads SDK's AdListener: k() is "loaded", l() is "opened".
 */
public abstract class AdListener {

    public void onAdFailedToLoad(int errorCode) {
    }

    public void k() {
    }

    public void l() {
    }
}
