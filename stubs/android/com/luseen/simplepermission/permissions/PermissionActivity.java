// Stand-in for the simplepermission library (no registry serves it): a small working replacement
// over the platform's runtime permissions, with only what this app calls.
package com.luseen.simplepermission.permissions;

import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * An activity that asks for runtime permissions and reports the user's answer to a callback.
 */
public class PermissionActivity extends AppCompatActivity {

    private static final int REQUEST_CODE = 7001;

    private MultiplePermissionCallback callback;
    private Permission[] requested;

    public void requestPermissions(Permission[] permissions, MultiplePermissionCallback multiplePermissionCallback) {
        callback = multiplePermissionCallback;
        requested = permissions;
        String[] names = new String[permissions.length];
        for (int i = 0; i < permissions.length; i++)
            names[i] = permissions[i].getName();
        ActivityCompat.requestPermissions(this, names, REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_CODE || callback == null)
            return;
        List<Permission> granted = new ArrayList<>();
        List<Permission> denied = new ArrayList<>();
        List<Permission> foreverDenied = new ArrayList<>();
        for (Permission permission : requested) {
            if (PermissionUtils.isGranted(this, permission)) {
                granted.add(permission);
            } else {
                denied.add(permission);
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permission.getName()))
                    foreverDenied.add(permission);
            }
        }
        if (denied.isEmpty())
            callback.onPermissionGranted(true, granted);
        else
            callback.onPermissionDenied(denied, foreverDenied);
    }
}
