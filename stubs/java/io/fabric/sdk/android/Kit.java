// Stand-in for Fabric (io.fabric.sdk.android.Kit): a part that Fabric.with is given.
package io.fabric.sdk.android;

public abstract class Kit {
}
