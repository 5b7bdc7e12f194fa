// Stand-in for the simplepermission library (no registry serves it): a small working replacement
// over the platform's runtime permissions, with only what this app calls.
package com.luseen.simplepermission.permissions;

import java.util.List;

/**
 * The answer to PermissionActivity.requestPermissions: granted ones, or the denied ones with
 * those the user denied for good ("don't ask again").
 */
public interface MultiplePermissionCallback {

    void onPermissionGranted(boolean isAllPermissionsGranted, List<Permission> grantedPermissions);

    void onPermissionDenied(List<Permission> deniedPermissions, List<Permission> foreverDeniedPermissions);
}
