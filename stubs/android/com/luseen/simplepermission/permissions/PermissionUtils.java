// Stand-in for the simplepermission library (no registry serves it): a small working replacement
// over the platform's runtime permissions, with only what this app calls.
package com.luseen.simplepermission.permissions;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

public class PermissionUtils {

    public static boolean isGranted(Context context, Permission permission) {
        return ContextCompat.checkSelfPermission(context, permission.getName()) == PackageManager.PERMISSION_GRANTED;
    }
}
