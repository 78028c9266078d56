/*
 * Stores the login, the profile and the push id in the app's default shared preferences. LoginData
 * and ProfileDetails pass through saveObject and getObject, which turn them into JSON text under
 * their own keys with one shared Gson. The push id is stored as plain text.
 */
package com.peltavio.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.peltavio.bean.LoginData;
import com.peltavio.bean.ProfileDetails;

/**
 * The saved login, the signed-in profile and the push registration id, kept as JSON in the
 * default shared preferences. Saving null removes the value, so the getters return null again.
 */
public class AppInfoInPreference {

    private static final String LOGIN_DETAILS = "login_details";
    private static final String PROFILE_DETAILS = "profile_details";
    private static final String GCM_REG_ID = "gcm_reg_id";

    private static final Gson gson = new Gson();

    private static SharedPreferences getPreferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * commit blocks until the value is written, so a read that follows sees the new value.
     */
    private static void saveObject(String key, Object value, Context context) {
        // Putting null removes the key.
        getPreferences(context).edit().putString(key, value == null ? null : gson.toJson(value)).commit();
    }

    private static <T> T getObject(String key, Class<T> type, Context context) {
        String json = getPreferences(context).getString(key, null);
        // A key never saved, or one removed by a null save, gives null without reaching Gson.
        return json == null ? null : gson.fromJson(json, type);
    }

    public static void saveToPrefLoginDetailsObject(LoginData loginData, Context context) {
        saveObject(LOGIN_DETAILS, loginData, context);
    }

    public static LoginData getFromPrefLoginDetailsObject(Context context) {
        return getObject(LOGIN_DETAILS, LoginData.class, context);
    }

    public static void saveToPrefProfileDetailsObject(ProfileDetails profileDetails, Context context) {
        saveObject(PROFILE_DETAILS, profileDetails, context);
    }

    public static ProfileDetails getFromPrefProfileDetails(Context context) {
        return getObject(PROFILE_DETAILS, ProfileDetails.class, context);
    }

    public static void saveGCMREGID(String gcmRegId, Context context) {
        // Plain text, not JSON; as with putString in general, a null id removes the key.
        getPreferences(context).edit().putString(GCM_REG_ID, gcmRegId).commit();
    }

    public static String getGCMREGID(Context context) {
        // Unlike the object getters, a missing id gives an empty string, not null.
        return getPreferences(context).getString(GCM_REG_ID, "");
    }
}
