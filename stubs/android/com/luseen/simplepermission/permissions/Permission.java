// Stand-in for the simplepermission library (no registry serves it): a small working replacement
// over the platform's runtime permissions, with only what this app calls.
package com.luseen.simplepermission.permissions;

import android.Manifest;

/**
 * A runtime permission the app asks for.
 */
public enum Permission {
    WRITE_EXTERNAL_STORAGE(Manifest.permission.WRITE_EXTERNAL_STORAGE);

    private final String name;

    Permission(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
