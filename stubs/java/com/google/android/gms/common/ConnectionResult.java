// Stand-in for Google Play services (com.google.android.gms.common.ConnectionResult). The stand-in
// GoogleApiClient always connects, so no failure is ever reported with one.
package com.google.android.gms.common;

public final class ConnectionResult {
    private ConnectionResult() {
    }
}
