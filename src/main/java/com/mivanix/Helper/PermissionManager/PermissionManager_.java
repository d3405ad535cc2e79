/*
 * Asks for the fine and coarse location permissions on behalf of the activity it wraps.
 */
package com.mivanix.Helper.PermissionManager;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class PermissionManager_ {

    private final Activity activity;

    public PermissionManager_(Activity activity) {
        this.activity = activity;
    }

    /** Asks for the location permissions when they are not granted yet. */
    public void requestPermission(int requestCode) {
        // If either permission is missing, both are requested together. If both are already
        // granted, nothing happens and no result comes back.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // The answer arrives in the activity's onRequestPermissionsResult with this
            // requestCode.
            ActivityCompat.requestPermissions(activity,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                    requestCode);
        }
    }
}
