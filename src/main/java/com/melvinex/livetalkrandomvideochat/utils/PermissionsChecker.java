/*
 * Checks runtime permissions against the stored Context and reports whether any of them is denied.
 */
package com.melvinex.livetalkrandomvideochat.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

public class PermissionsChecker {

    private final Context context;

    public PermissionsChecker(Context context) {
        this.context = context;
    }

    /**
     * Returns true at the first denied permission; with no arguments it returns false.
     */
    public boolean lacksPermissions(String... permissions) {
        for (String permission : permissions) {
            if (lacksPermission(permission)) {
                return true;
            }
        }
        return false;
    }

    private boolean lacksPermission(String permission) {
        int status = ContextCompat.checkSelfPermission(context, permission);
        return status == PackageManager.PERMISSION_DENIED ;
    }
}
