/*
 * Wraps EasyPermissions: it requests the given permissions with a rationale only when some are
 * missing, and checks a results array for denials.
 */
package app.util;

import android.app.Activity;
import android.content.pm.PackageManager;

import pub.devrel.easypermissions.EasyPermissions;

public class PermissionUtils {
    public static Integer permissionRequestCode = 101;

    public static void requestPermissions(Activity activity, final String[] neededPermissions, String reason, int requestCode) {
        if (!EasyPermissions.hasPermissions(activity, neededPermissions)) {
            EasyPermissions.requestPermissions(activity, reason, requestCode, neededPermissions);
        }
    }

    /**
     * Returns true unless an entry is PERMISSION_DENIED, so an empty array counts as all granted.
     */
    public static boolean allGranted(int[] grantResults) {
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }
}
