/*
 * Service that, when started, opens SplashActivity in a new task and shows a toast, then stops
 * itself for that start request. The launch steps are posted through a Handler, so they run as a
 * separate message on the thread that created it. A static helper turns an implicit service intent
 * into an explicit one when exactly one installed service matches it.
 */
package com.peltavio.services;

import android.app.IntentService;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.util.Log;
import android.widget.Toast;

import com.peltavio.activities.SplashActivity;

import java.util.List;

public class TestService extends IntentService{
    private static final String TAG = "MyService";
    /**
     * Holds the service itself so the posted runnables can pass it to Toast.
     */
    private final Context mContext = this;


    public TestService() {
        // The name given to IntentService labels its worker thread.
        super(TAG);
    }

    @Override
    public IBinder onBind(Intent arg0)
    {
        return null;
    }

    @Override
    public void onDestroy()
    {
        Toast.makeText(this, "My Service Stopped", Toast.LENGTH_LONG).show();
        Log.d(TAG, "onDestroy");
        super.onDestroy();
    }

    /**
     * The Handler created here binds to the looper of the thread that delivers the start call.
     */
    @Override
    public void onStart(Intent intent, final int startid)
    {
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                try {
                    Intent intent = new Intent(getBaseContext(),SplashActivity.class);
                    // NEW_TASK is needed because the activity is started from a service context
                    // rather than from an activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    Toast.makeText(mContext, "My Service Started", Toast.LENGTH_LONG).show();
                    Log.d(TAG, "onStart");
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                // Stops the service only if startid is still the latest start request, so a newer
                // start keeps it running.
                stopSelf(startid);
            }
        });
    }

    public static Intent createExplicitFromImplicitIntent(@NonNull Context context, Intent implicitIntent) {
        // Retrieve all services that can match the given intent
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> resolveInfo = pm.queryIntentServices(implicitIntent, 0);
        // Make sure only one match was found
        Intent explicitIntent=null;
        // Zero matches and several matches both yield null, since no single target can be picked.
        if (resolveInfo == null || resolveInfo.size() != 1) {
            return explicitIntent;
        } else {
            // Get component info and create ComponentName
            ResolveInfo serviceInfo = resolveInfo.get(0);
            String packageName = serviceInfo.serviceInfo.packageName;
            String className = serviceInfo.serviceInfo.name;
            System.out.println(packageName);
            System.out.println(className);
            ComponentName component = new ComponentName(packageName, className);
            // Create a new intent. Use the old one for extras and such reuse
            explicitIntent = new Intent(implicitIntent);
            // Set the component to be explicit
            explicitIntent.setComponent(component);
        }
        return explicitIntent;
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Runs the same launch steps as onStart, but does not stop the service afterwards.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                try {
                    Intent intent = new Intent(getBaseContext(),SplashActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    Toast.makeText(mContext, "My Service Started", Toast.LENGTH_LONG).show();
                    Log.d(TAG, "onStart");
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }
}
