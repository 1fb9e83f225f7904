package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * Stand-in for Google Mobile Ads' interstitial: no ad is fetched or drawn. A load answers through
 * the listener on the main thread, as filled unless a test called setFilled(false); show() of a
 * loaded ad opens it and closes it again. Each step is written to Android's log under "Ads".
 */
public final class InterstitialAd {
    private static final String TAG = "Ads";
    private static boolean filled = true;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private String adUnitId;
    private AdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    /**
     * For tests: whether the next loads are answered with an ad or with "no fill".
     */
    public static void setFilled(boolean fill) {
        filled = fill;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        Log.i(TAG, "load " + adUnitId + (request.isNonPersonalized() ? " non-personalized" : " personalized"));
        final boolean fill = filled;
        handler.post(() -> {
            if (fill) {
                loaded = true;
                adListener.onAdLoaded();
            } else {
                Log.i(TAG, "no fill " + adUnitId);
                adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        Log.i(TAG, "show " + adUnitId);
        // Opens and closes at once, synchronously; the SDK closes only when the player dismisses
        // the ad.
        adListener.onAdOpened();
        adListener.onAdClosed();
    }
}
