package com.google.android.gms.common.api;

/**
 * Stand-in for Google Play services' API client; the stand-in services only need it as a token.
 */
public final class GoogleApiClient {
}
