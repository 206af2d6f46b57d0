// Stand-in for Fabric, the start-up of the Crashlytics crash-report service: with Crashlytics
// writing to the log, there is nothing to start.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

    public static void with(Context context, Object... kits) {
    }
}
