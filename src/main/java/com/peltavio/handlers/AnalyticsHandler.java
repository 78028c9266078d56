/*
 * Creates one shared Firebase Analytics wrapper on first use and configures it then. Each logged
 * event goes out as a select-content event, tagged with the user id stored by PreferenceHandler.
 */
package com.peltavio.handlers;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.peltavio.App;

public class AnalyticsHandler {
    private static AnalyticsHandler instance;

    private FirebaseAnalytics firebaseAnalytics;

    private AnalyticsHandler(){
        firebaseAnalytics = FirebaseAnalytics.getInstance(App.getAppContext());
        firebaseAnalytics.setAnalyticsCollectionEnabled(true);
        // Both durations are in milliseconds: 20 * 1000 is a 20-second minimum session, and the
        // timeout is 500 ms.
        firebaseAnalytics.setMinimumSessionDuration(20 * 1000);
        firebaseAnalytics.setSessionTimeoutDuration(500);
    }

    public static AnalyticsHandler getInstance(){
        if(instance == null)
            instance = new AnalyticsHandler();

        return instance;
    }

    public void logEvent(String eventName, String eventDesc){
        Bundle bundle = new Bundle();
        // With no stored id, getUserId gives null and this becomes "User id : null".
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "User id : "+PreferenceHandler.getInstance().getUserId());
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, eventName);
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, eventDesc);
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
    }
}
