// Stand-in for Google Play services GCM (com.google.android.gms.gcm.GoogleCloudMessaging), whose
// registration needs the Google Play services app and Google's servers. register() returns a
// registration id for this device and sender: made from the device's ANDROID_ID, or from an id
// kept in this app's preferences when the device has none.
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.io.IOException;
import java.util.UUID;

public class GoogleCloudMessaging {
    private static GoogleCloudMessaging instance;
    private final Context context;

    private GoogleCloudMessaging(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized GoogleCloudMessaging getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleCloudMessaging(context);
        }
        return instance;
    }

    /** Blocking, as the real call is: callers run it off the main thread. */
    public String register(String senderId) throws IOException {
        if (senderId == null || senderId.isEmpty()) {
            throw new IOException("INVALID_SENDER");
        }
        String deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (deviceId == null || deviceId.isEmpty()) {
            SharedPreferences preferences = context.getSharedPreferences("gcm_stand_in", Context.MODE_PRIVATE);
            deviceId = preferences.getString("device_id", null);
            if (deviceId == null) {
                deviceId = UUID.randomUUID().toString();
                preferences.edit().putString("device_id", deviceId).apply();
            }
        }
        return UUID.nameUUIDFromBytes((senderId + ":" + deviceId).getBytes("UTF-8")).toString();
    }
}
