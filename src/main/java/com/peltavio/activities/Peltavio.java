package com.peltavio.activities;

import android.content.res.Configuration;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;

import com.peltavio.App;
import com.peltavio.util.AppUtils;

/**
 * This is the base application class for the entire  application
 * <br>
 * <br>
 */

public class Peltavio extends MultiDexApplication {

    /**
     * On configuration changed.
     *
     * @param newConfig the new config
     */
    @Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// These callbacks only log and keep the default behaviour.
		AppUtils.debug("onConfigurationChanged");
	}

    /**
     * On create.
     */
    @Override
	public void onCreate() {
        App.setAppContext(this);
        MultiDex.install(getApplicationContext());
        super.onCreate();
		AppUtils.debug("Peltavio Application Created");
	}

    /**
     * On low memory.
     */
    @Override
	public void onLowMemory() {
		super.onLowMemory();
		AppUtils.debug("Low Memory");
	}

    /**
     * On terminate.
     */
    @Override
	public void onTerminate() {
		super.onTerminate();
		AppUtils.debug("Terminating...");
	}

}
