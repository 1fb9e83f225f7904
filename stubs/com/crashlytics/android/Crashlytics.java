package com.crashlytics.android;

/**
 * Stand-in for the Crashlytics kit that Fabric.with starts; it reports nothing.
 */
public class Crashlytics {
}
