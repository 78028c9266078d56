/*
 * Reports whether the device has an active connected network and whether that network counts as
 * fast. Each call reads the active NetworkInfo fresh from the system service. Both public checks
 * go through getNetworkInfo, and the fast check adds a test on network type and mobile subtype.
 */
package com.peltavio.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * Network state from the ConnectivityManager.
 */
public class Connectivity {

    private static NetworkInfo getNetworkInfo(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null when the service is missing. getActiveNetworkInfo can also return null when no
        // network is active, and callers treat either case as not connected.
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isConnected(Context context) {
        NetworkInfo info = getNetworkInfo(context);
        return info != null && info.isConnected();
    }

    /**
     * Connected over Wi-Fi, Ethernet or a mobile network of 3G speed or better.
     */
    public static boolean isConnectedFast(Context context) {
        NetworkInfo info = getNetworkInfo(context);
        return info != null && info.isConnected() && isConnectionFast(info.getType(), info.getSubtype());
    }

    private static boolean isConnectionFast(int type, int subType) {
        if (type == ConnectivityManager.TYPE_WIFI || type == ConnectivityManager.TYPE_ETHERNET) {
            return true;
        }
        // Every other network type counts as slow, without looking at its subtype.
        if (type != ConnectivityManager.TYPE_MOBILE) {
            return false;
        }
        // For mobile, only the listed older subtypes and UNKNOWN are slow. Any other subtype
        // counts as fast, including ones not named here.
        switch (subType) {
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                return false;
            default:
                return true;
        }
    }
}
