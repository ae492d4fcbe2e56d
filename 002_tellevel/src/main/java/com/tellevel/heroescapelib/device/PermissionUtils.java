/*
 * Reports whether the app lacks any of the given runtime permissions.
 */
package com.tellevel.heroescapelib.device;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

/**
 * 运行时权限检查
 */
public class PermissionUtils {

    /**
     * 只要有一个权限未授予就返回 true
     */
    public static boolean anyPermissionDenied(Context context, String... permissions) {
        // The loop stops at the first permission that is not granted. When no permissions are
        // passed, the loop never runs and the result is false.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED)
                return true;
        }
        return false;
    }
}
