/*
 * Checks runtime permissions for reading SMS, location, camera and storage, and requests any
 * missing ones in the same call. A check returns true only when nothing had to be requested. False
 * means a request was started and the answer will arrive later in the caller's permission-result
 * callback, under the given request code. When a fragment is passed, the request goes through it
 * so that fragment gets the callback; otherwise it goes through the activity. The two-argument
 * overloads pass a null fragment.
 */
package com.peltavio.handlers;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;

public class PermissionHandler {
    private static final String PERM_WRITE_EXTERNAL_STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    private static final String PERM_CAMERA = Manifest.permission.CAMERA;
    private static final String PERM_LOCATION_NETWORK = Manifest.permission.ACCESS_COARSE_LOCATION;
    private static final String PERM_LOCATION_GPS = Manifest.permission.ACCESS_FINE_LOCATION;
    private static final String PERM_SMS_READ = Manifest.permission.READ_SMS;

    private static PermissionHandler instance;

    private PermissionHandler(){

    }

    public static PermissionHandler getInstance(){
        if(instance == null)
            instance = new PermissionHandler();

        return instance;
    }

    public boolean checkSMSPermission(@NonNull Activity activity, int requestCode){
        return checkSMSPermission(activity, null, requestCode);
    }

    public boolean checkSMSPermission(@NonNull Activity activity, @Nullable Fragment fragment, int requestCode){
        boolean permissionStatus = true;
        // Only READ_SMS is checked, and the activity serves as the context for the check even when
        // a fragment makes the request.
        if(ContextCompat.checkSelfPermission(activity, PERM_SMS_READ) != PackageManager.PERMISSION_GRANTED){
            if(fragment != null)
                fragment.requestPermissions(new String[]{PERM_SMS_READ}, requestCode);
            else
                ActivityCompat.requestPermissions(activity, new String[]{PERM_SMS_READ}, requestCode);
            permissionStatus = false;
        }
        return permissionStatus;
    }

    public boolean checkLocationPermission(@NonNull Activity activity, int requestCode){
        return checkLocationPermission(activity, null, requestCode);
    }

    public boolean checkLocationPermission(@NonNull Activity activity, @Nullable Fragment fragment, int requestCode){
        boolean permissionStatus = true;
        // A request is made only when both coarse and fine location are denied. If either one is
        // granted, this returns true without asking for the other.
        if(ContextCompat.checkSelfPermission(activity, PERM_LOCATION_NETWORK) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(activity, PERM_LOCATION_GPS) != PackageManager.PERMISSION_GRANTED){
            if(fragment != null)
                fragment.requestPermissions(new String[]{PERM_LOCATION_NETWORK, PERM_LOCATION_GPS}, requestCode);
            else
                ActivityCompat.requestPermissions(activity, new String[]{PERM_LOCATION_NETWORK, PERM_LOCATION_GPS}, requestCode);
            permissionStatus = false;
        }
        return permissionStatus;
    }

    public boolean checkCameraPermission(@NonNull Activity activity, int requestCode){
        return checkCameraPermission(activity, null, requestCode);
    }

    public boolean checkCameraPermission(@NonNull Activity activity, @Nullable Fragment fragment, int requestCode){
        boolean permissionStatus = true;
        // Collects just the missing ones of camera and storage; the capacity of 1 is only a
        // starting size and grows to 2 if both are missing.
        ArrayList<String> permissions = new ArrayList<>(1);
        if(ContextCompat.checkSelfPermission(activity, PERM_CAMERA) != PackageManager.PERMISSION_GRANTED){
            permissions.add(PERM_CAMERA);
        }

        if(ContextCompat.checkSelfPermission(activity, PERM_WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED){
            // Example: with camera granted and storage denied, the request names only
            // WRITE_EXTERNAL_STORAGE and the method returns false.
            permissions.add(PERM_WRITE_EXTERNAL_STORAGE);
        }

        // An empty list means both are granted, so no request is made and the result stays true.
        if(permissions.size() > 0) {
            if (fragment != null)
                fragment.requestPermissions(permissions.toArray(new String[permissions.size()]), requestCode);
            else
                ActivityCompat.requestPermissions(activity, permissions.toArray(new String[permissions.size()]), requestCode);
            permissionStatus = false;
        }

        return permissionStatus;
    }

    public boolean checkStoragePermission(@NonNull Activity activity, int requestCode){
        return checkStoragePermission(activity, null, requestCode);
    }

    public boolean checkStoragePermission(@NonNull Activity activity, @Nullable Fragment fragment, int requestCode){
        boolean permissionStatus = true;
        // This checks the same write permission that the camera check also asks for.
        if(ContextCompat.checkSelfPermission(activity, PERM_WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED){
            if(fragment != null)
                fragment.requestPermissions(new String[]{PERM_WRITE_EXTERNAL_STORAGE}, requestCode);
            else
                ActivityCompat.requestPermissions(activity, new String[]{PERM_WRITE_EXTERNAL_STORAGE}, requestCode);
            permissionStatus = false;
        }
        return permissionStatus;
    }
}
