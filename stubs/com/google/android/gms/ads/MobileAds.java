package com.google.android.gms.ads;

import android.util.Log;

/**
 * Stand-in for Google Mobile Ads' global settings: the ads' volume is only written to Android's
 * log under the tag "Ads".
 */
public final class MobileAds {

    private MobileAds() {
    }

    public static void setAppVolume(float volume) {
        Log.i("Ads", "app volume " + volume);
    }
}
