// Stand-in for Fabric, the start-up of the Crashlytics crash-report service: it only keeps the kits
// it is given.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

    private static Object[] kits = new Object[0];

    public static void with(Context context, Object... kits) {
        Fabric.kits = kits;
    }
}
