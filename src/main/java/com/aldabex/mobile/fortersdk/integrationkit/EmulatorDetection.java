/*
 * Reports an emulator when the joined build fields contain any MARKERS entry anywhere as a
 * substring.
 */
package com.aldabex.mobile.fortersdk.integrationkit;

import android.os.Build;

import java.util.Locale;

public class EmulatorDetection {
    private static final String[] MARKERS = {"generic", "emulator", "goldfish", "ranchu", "sdk"};

    public static boolean isEmulator() {
        // Fingerprint, model, hardware and product are joined with '|'; Locale.ROOT keeps the
        // lower-casing independent of the device language.
        String build = (Build.FINGERPRINT + "|" + Build.MODEL + "|" + Build.HARDWARE + "|" + Build.PRODUCT)
                .toLowerCase(Locale.ROOT);
        for (String marker : MARKERS) {
            if (build.contains(marker)) {
                return true;
            }
        }
        return false;
    }
}
