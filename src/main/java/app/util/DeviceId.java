/*
 * Produces a device identifier and a manufacturer-plus-model device name. getDeviceId tries
 * loadPrimaryId and loadSecondaryId, which both return an empty string. It therefore falls back to
 * the "device_uuid" config value, filling it from the upper-cased Android ID when it is empty.
 */
package app.util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import app.repo.ConfigRepo;

public class DeviceId {
    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), "android_id").toUpperCase();
    }

    public static String getDeviceId(Context context) {
        String deviceId = loadPrimaryId(context);
        // Null, empty, or "unknown" in any letter case all count as no identifier.
        if (StringUtils.nullToEmpty(deviceId).equals("") || StringUtils.nullToEmpty(deviceId).toLowerCase().equals("unknown")) {
            deviceId = loadSecondaryId(context);
        }
        if (StringUtils.nullToEmpty(deviceId).equals("") || StringUtils.nullToEmpty(deviceId).toLowerCase().equals("unknown")) {
            // When the stored value is empty, the Android ID is saved under device_uuid; otherwise
            // the saved value is returned.
            if (ConfigRepo.getConfigValue("device_uuid").equals("")) {
                deviceId = getAndroidId(context);
                ConfigRepo.saveConfigFlag("device_uuid", deviceId);
            } else {
                deviceId = ConfigRepo.getConfigValue("device_uuid");
            }
        }
        return deviceId;
    }

    public static String getDeviceName() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    private static String loadPrimaryId(Context context) {
        return "";
    }

    private static String loadSecondaryId(Context context) {
        return "";
    }
}
