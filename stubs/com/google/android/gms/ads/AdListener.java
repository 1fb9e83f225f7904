package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' listener; InterstitialAd calls it on the main thread.
 */
public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdLeftApplication() {
    }

    public void onAdClosed() {
    }
}
