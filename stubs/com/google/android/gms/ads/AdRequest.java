package com.google.android.gms.ads;

import android.os.Bundle;

/**
 * Stand-in for Google Mobile Ads' request: it only carries the network extras that the builder was
 * given, which InterstitialAd reads for the non-personalized flag "npa".
 */
public final class AdRequest {
    public static final int ERROR_CODE_NO_FILL = 3;

    private final Bundle extras;

    private AdRequest(Bundle extras) {
        this.extras = extras;
    }

    boolean isNonPersonalized() {
        return "1".equals(extras.getString("npa"));
    }

    public static final class Builder {
        private final Bundle extras = new Bundle();

        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle networkExtras) {
            // Ignores adapterClass; the SDK keeps extras per adapter.
            extras.putAll(networkExtras);
            return this;
        }

        public AdRequest build() {
            return new AdRequest(new Bundle(extras));
        }
    }
}
