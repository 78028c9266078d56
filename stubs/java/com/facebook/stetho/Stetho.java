// Stand-in for Stetho (com.facebook.stetho.Stetho), a debugging bridge to a desktop browser's
// developer tools. The stand-in opens no bridge; it only notes that it was asked to.
package com.facebook.stetho;

import android.content.Context;
import android.util.Log;

public final class Stetho {
    private Stetho() {
    }

    public static void initializeWithDefaults(Context context) {
        Log.i("Stetho", "no developer tools bridge in this build for " + context.getPackageName());
    }
}
