// Stand-in for Crashlytics (com.crashlytics.android.Crashlytics), a crash reporting service that no
// registry serves here: the kit that SplashActivity hands to Fabric; it reports nothing.
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
}
