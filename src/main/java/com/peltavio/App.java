package com.peltavio;

import android.content.Context;

/**
 * The application context for code that has none of its own (preferences, analytics, parsers).
 * The application class, activities.Peltavio, records itself here in onCreate.
 */
public class App {

    private static Context sAppContext;

    public static Context getAppContext() {
        return sAppContext;
    }

    public static void setAppContext(Context context) {
        sAppContext = context.getApplicationContext();
    }
}
