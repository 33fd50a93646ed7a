/*
 * Hashes two concatenations of Build fields into the two halves of a UUID, so identical build
 * values always give the same string.
 */
package com.solvetec.statistics.utils;

import android.os.Build;

import java.util.UUID;

/**
 * 设备标识：由设备的硬件和系统信息算出，不需要任何权限，同一设备每次得到相同的值。
 */
public class DeviceIdentifier {
    public static String getPseudoDeviceId() {
        String hardware = Build.BOARD + Build.BRAND + Build.DEVICE + Build.HARDWARE + Build.MANUFACTURER + Build.MODEL + Build.PRODUCT;
        String fingerprint = Build.FINGERPRINT + Build.ID + Build.TYPE;
        return new UUID(hardware.hashCode(), fingerprint.hashCode()).toString();
    }
}
