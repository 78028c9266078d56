// Stand-in for Fabric (io.fabric.sdk.android.Fabric), the starter of the Crashlytics crash
// reporting service, which no registry serves here: it reports nothing and only notes its kits.
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

public final class Fabric {
    private static Fabric instance;

    private Fabric() {
    }

    /** Later calls return the same Fabric. */
    public static synchronized Fabric with(Context context, Kit... kits) {
        if (instance == null) {
            instance = new Fabric();
            for (Kit kit : kits) {
                Log.i("Fabric", "kit " + kit.getClass().getSimpleName() + " has no service in this build");
            }
        }
        return instance;
    }
}
