// Stand-in for Crashlytics, a crash-report service that can't be had here: it writes what it is
// given to the log instead of sending it.
package com.crashlytics.android;

import android.util.Log;

public class Crashlytics {

    public static void logException(Throwable throwable) {
        Log.w("Crashlytics", throwable);
    }

    public static void log(String message) {
        Log.w("Crashlytics", message);
    }
}
