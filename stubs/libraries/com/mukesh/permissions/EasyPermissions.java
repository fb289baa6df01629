/*
 * Checks permissions with ContextCompat, requests them under one fixed code, and splits the
 * returned results into granted and denied lists for the listener, calling the all-granted
 * callback only when none was denied.
 */
package com.mukesh.permissions;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the permissions library, which Maven Central does not serve: checks and requests
 * runtime permissions for an activity, and sorts the activity's results out to the listener.
 */
public class EasyPermissions {
    private static final int REQUEST_CODE = 7;

    private final Activity activity;
    private final OnPermissionListener listener;

    private EasyPermissions(Activity activity, OnPermissionListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public boolean hasPermission(String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public void request(String... permissions) {
        ActivityCompat.requestPermissions(activity, permissions, REQUEST_CODE);
    }

    public void onRequestPermissionsResult(String[] permissions, int[] grantResults) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            (grantResults[i] == PackageManager.PERMISSION_GRANTED ? granted : denied).add(permissions[i]);
        }
        if (!granted.isEmpty()) {
            listener.onPermissionsGranted(granted);
        }
        if (!denied.isEmpty()) {
            listener.onPermissionsDenied(denied);
        } else if (!granted.isEmpty()) {
            listener.onAllPermissionsGranted(granted);
        }
    }

    public static class Builder {
        private Activity activity;
        private OnPermissionListener listener;

        public Builder with(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Builder listener(OnPermissionListener listener) {
            this.listener = listener;
            return this;
        }

        public EasyPermissions build() {
            return new EasyPermissions(activity, listener);
        }
    }
}
