/*
 * Holds the scanner activity class that other code can fetch. It is looked up by name once, when
 * the class loads, and set to null if that class is not on the classpath. A setter can replace it
 * at any time.
 */
package com.solvetec.froadsqbk.base.libs.models;

import java.io.Serializable;

public class CommunityBankStandardJsObject implements Serializable {

    static Class<?> QRScanActivity = null;

    static {
        try {
            QRScanActivity = Class.forName("com.solvetec.app.zxing.activity.MipcaActivityCapture");
        } catch (ClassNotFoundException e) {
            QRScanActivity = null;
        }
    }

    /**
     * Callers must handle null, which is returned when the lookup failed and no class was set.
     */
    public static Class<?> getQRScanActivity() {
        return QRScanActivity;
    }

    public static void setQRScanActivity(Class<?> QRScanActivity) {
        CommunityBankStandardJsObject.QRScanActivity = QRScanActivity;
    }
}
