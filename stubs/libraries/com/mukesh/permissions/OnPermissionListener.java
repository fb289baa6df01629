package com.mukesh.permissions;

import java.util.List;

/**
 * Stand-in for the permissions library's listener, which Maven Central does not serve.
 */
public interface OnPermissionListener {
    void onPermissionsGranted(List<String> perms);

    void onPermissionsDenied(List<String> perms);

    void onAllPermissionsGranted(List<String> perms);
}
