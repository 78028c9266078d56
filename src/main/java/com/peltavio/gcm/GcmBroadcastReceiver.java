package com.peltavio.gcm;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

/**
 * Forwards every received GCM intent to GcmMessageHandler.
 */
public class GcmBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(@NonNull Context context, @NonNull Intent intent) {

		// Explicitly specify that GcmMessageHandler will handle the intent.
		ComponentName comp = new ComponentName(context.getPackageName(), GcmMessageHandler.class.getName());

		// Start the service, keeping the device awake while it is launching.
		GcmMessageHandler.enqueueWork(context, (intent.setComponent(comp)));

		// Marks the broadcast as handled for any later ordered receivers.
		setResultCode(Activity.RESULT_OK);
	}
}
