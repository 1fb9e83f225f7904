package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

import com.crashlytics.android.Crashlytics;

/**
 * Stand-in for Fabric, the crash reporting SDK's entry point. No report leaves the device: with()
 * takes the kits and writes to Android's log which of them run.
 */
public final class Fabric {

    private Fabric() {
    }

    public static void with(Context context, Crashlytics... kits) {
        for (Crashlytics kit : kits) {
            Log.i("Fabric", "crash reporting started: " + kit.getClass().getSimpleName() + " for " + context.getPackageName());
        }
    }
}
