package com.google.android.gms.common.api;

/**
 * Stand-in for Google Play services' status; the stand-in services only ever succeed.
 */
public final class Status {
    public static final Status SUCCESS = new Status();

    private Status() {
    }

    public boolean isSuccess() {
        return this == SUCCESS;
    }
}
