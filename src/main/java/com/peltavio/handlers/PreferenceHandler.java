/*
 * Keeps the signed-in user's profile, a second group of name and trip values under keys such as
 * "Id" and "FirstName", two flags and a location preference in the app's default
 * SharedPreferences. One shared instance, created on first use, holds them. SaveUserData writes
 * the whole profile at login and sets the login flag, and logout blanks most of it and clears that
 * flag. The getters each read one key, falling back to null, "", false or 0. Most writes use
 * apply, which returns before the disk write ends; setUserOpenTrip, logout and
 * saveLocationPreferences use commit, which writes synchronously.
 */
package com.peltavio.handlers;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;

import com.peltavio.App;

public class PreferenceHandler {
    private static PreferenceHandler instance;

    /**
     * These strings are the stored key names; renaming one leaves values saved under the old name
     * unreachable.
     */
    private final String user_id = "user_id";
    private final String user_type = "user_type";
    private final String user_name_prefix = "user_name_prefix";
    private final String user_first_name = "user_first_name";
    private final String user_middle_name = "user_middle_name";
    private final String user_last_name = "user_last_name";
    private final String user_name_initial = "user_name_initial";
    private final String user_dob = "user_dob";
    private final String user_gender = "user_gender";
    private final String user_mobile = "user_mobile";
    private final String is_required_password_change = "is_required_password_change";
    private final String has_joined_groups = "has_joined_groups";
    private final String user_open_trip = "user_open_trip";
    private final String login_status = "login_status";
    /**
     * These keys are written only by SaveUserData and read by the t-prefixed getters.
     */
    private final String t_id = "Id";
    private final String t_person_type = "PersonType";
    private final String t_user_name_prefix = "PersonPrefix";
    private final String t_user_first_name = "FirstName";
    private final String t_user_last_name = "LastName";
    private final String t_open_trip = "OpenTrip";
    /**
     * Latitude and longitude are stored as strings, and proximity distance as an int.
     */
    private final String location_preferences_proximity_distance = "location_preferences_proximity_distance";
    private final String location_preferences_latitude = "location_preferences_latitude";
    private final String location_preferences_longitude = "location_preferences_longitude";

    private SharedPreferences mSharedPreferences;

    private PreferenceHandler() {
        mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(App.getAppContext());
    }

    public static PreferenceHandler getInstance() {
        if (instance == null)
            instance = new PreferenceHandler();

        return instance;
    }

    /**
     * Puts every value in one editor and applies them together, also setting login_status to true.
     * Passing null for a string argument removes that key, as putString with null does.
     */
    public void SaveUserData(String userId, String ut, String unp, String ufn, String umn, String uln, String uni, String udb, String ug,
                             String um, String tid, String tpersonType, String tpersonNamePrefix,
                             String tfirstName, String tlastName, String topenTrip, boolean isRequiredPasswordChange, boolean hasJoinedGroups, String openTrip){
        mSharedPreferences.edit()
                .putString(user_id, userId)
                .putString(user_type, ut)
                .putString(user_name_prefix, unp)
                .putString(user_first_name, ufn)
                .putString(user_middle_name,umn)
                .putString(user_last_name, uln)
                .putString(user_name_initial, uni)
                .putString(user_dob, udb)
                .putString(user_gender, ug)
                .putString(user_mobile, um)
                .putString(t_id, tid)
                .putString(t_person_type, tpersonType)
                .putString(t_user_name_prefix,tpersonNamePrefix)
                .putString(t_user_first_name, tfirstName)
                .putString(t_user_last_name, tlastName)
                .putString(t_open_trip,topenTrip)
                .putBoolean(is_required_password_change, isRequiredPasswordChange)
                .putBoolean(has_joined_groups, hasJoinedGroups)
                .putString(user_open_trip, openTrip)
                .putBoolean(login_status, true).apply();
    }

    @Nullable
    public String getUserId(){
        // Null when never saved, but "" after logout, because logout stores empty strings rather
        // than removing keys.
        return mSharedPreferences.getString(user_id, null);
    }

    public void setUserType(String userType){
        mSharedPreferences.edit().putString(user_type, userType).apply();
    }

    @Nullable
    public String getUserType(){
        // Falls back to "" rather than null, so a missing type reads as empty.
        return mSharedPreferences.getString(user_type, "");
    }


    @Nullable
    public String getTid(){
        // logout leaves the t-prefixed keys untouched, so these getters still return the last
        // saved values after logout.
        return mSharedPreferences.getString(t_id, null);}

    @Nullable
    public String getTpersonType(){
        return mSharedPreferences.getString(t_person_type, null);
    }

    @Nullable
    public String getTpersonNamePrifix(){
        return mSharedPreferences.getString(t_user_name_prefix, null);
    }

    @Nullable
    public String getTfirstName(){
        return mSharedPreferences.getString(t_user_first_name, null);
    }

    @Nullable
    public String getTlastName(){
        return mSharedPreferences.getString(t_user_last_name, null);
    }

    @Nullable
    public String getTopenTrip(){
        return mSharedPreferences.getString(t_open_trip, null);
    }

    @Nullable
    public String getUserNamePrefix(){
        return mSharedPreferences.getString(user_name_prefix, null);
    }

    @Nullable
    public String getFirstName(){
        return mSharedPreferences.getString(user_first_name, null);
    }

    @Nullable
    public String getMiddleName(){
        return mSharedPreferences.getString(user_middle_name, null);
    }

    @Nullable
    public String getLastName(){
        return mSharedPreferences.getString(user_last_name, null);
    }

    @Nullable
    public String getUserNameInitial(){
        return mSharedPreferences.getString(user_name_initial, null);
    }

    @Nullable
    public String getDOB(){
        return mSharedPreferences.getString(user_dob, null);
    }

    @Nullable
    public String getGender(){
        return mSharedPreferences.getString(user_gender, null);
    }

    public boolean isRequiredPasswordChange(){
        // False when never set; logout does not reset this flag.
        return mSharedPreferences.getBoolean(is_required_password_change, false);
    }

    public void setIsRequiredPasswordChange(boolean isRequiredPasswordChange){
        mSharedPreferences.edit().putBoolean(is_required_password_change, isRequiredPasswordChange).apply();
    }

    public boolean hasJoinedGroups(){
        // False when never set, and logout sets it back to false.
        return mSharedPreferences.getBoolean(has_joined_groups, false);
    }

    public void setHasJoinedGroups(boolean hasJoinedGroups){
        mSharedPreferences.edit().putBoolean(has_joined_groups, hasJoinedGroups).apply();
    }

    @Nullable
    public String getUserOpenTrip(){
        // logout stores null here, which removes the key, so this returns null again afterward.
        return  mSharedPreferences.getString(user_open_trip, null);
    }

    public void setUserOpenTrip(String userOpenTrip){
        // commit writes to disk before returning, unlike setUserType and the other setters that
        // use apply.
        mSharedPreferences.edit().putString(user_open_trip, userOpenTrip).commit();
    }

    public boolean isUserLoggedIn(){
        // True only from SaveUserData until logout.
        return mSharedPreferences.getBoolean(login_status, false);
    }

    public void logout(){
        // Resets by overwriting with "", false, 0 and "0" rather than clearing, so getUserId
        // returns "" afterward, not null. The t-keys and the password-change flag keep their
        // values.
        mSharedPreferences.edit()
                .putString(user_id, "")
                .putString(user_type, "")
                .putString(user_name_prefix, "")
                .putString(user_first_name, "")
                .putString(user_middle_name, "")
                .putString(user_last_name, "")
                .putString(user_name_initial, "")
                .putString(user_dob, "")
                .putString(user_gender, "")
                .putString(user_mobile, "")
                .putBoolean(has_joined_groups, false)
                .putString(user_open_trip, null)
                .putInt(location_preferences_proximity_distance, 0)
                .putString(location_preferences_latitude, "0")
                .putString(location_preferences_longitude, "0")
                .putBoolean(login_status, false)
                .commit();
    }

    public int getLocationPreferencesProximityDistance(){
        // Returns 0 both when nothing was saved and after logout.
        return mSharedPreferences.getInt(location_preferences_proximity_distance, 0);
    }

    public double getLocationPreferencesLatitude(){
        // The stored string is parsed on every read; the default "0", which logout also writes,
        // gives 0.0.
        return Double.parseDouble(mSharedPreferences.getString(location_preferences_latitude, "0"));
    }

    public double getLocationPreferencesLongitude(){
        return Double.parseDouble(mSharedPreferences.getString(location_preferences_longitude, "0"));
    }

    public void saveLocationPreferences(int proximityDistance, double latitude, double longitude){
        // String.valueOf gives a string that Double.parseDouble reads back as the same double, so
        // 12.5 is stored as "12.5" and returns 12.5.
        mSharedPreferences.edit()
                .putInt(location_preferences_proximity_distance, proximityDistance)
                .putString(location_preferences_latitude, String.valueOf(latitude))
                .putString(location_preferences_longitude, String.valueOf(longitude))
                .commit();
    }
}
