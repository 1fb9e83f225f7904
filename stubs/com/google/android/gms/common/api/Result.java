package com.google.android.gms.common.api;

/**
 * Stand-in for Google Play services' result type.
 */
public interface Result {
    Status getStatus();
}
