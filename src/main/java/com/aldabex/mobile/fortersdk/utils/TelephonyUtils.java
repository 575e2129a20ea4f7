/*
 * Reads device identity and mobile network details from Android system services. Each lookup
 * catches its own exceptions, logs them, and returns a fallback value instead of throwing. getMcc
 * and getMnc both split the operator code from getOperator, whose empty-string fallback means
 * their length checks never see null.
 */
package com.aldabex.mobile.fortersdk.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

public class TelephonyUtils {
    private static final String LOG_TAG = "TelephonyUtils";

    public static String getDeviceUid(Context context) {
        try {
            String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            // An empty or null ANDROID_ID becomes the literal "failure", the same value returned
            // when the lookup throws.
            return TextUtils.isEmpty(id) ? "failure" : id;
        } catch (Exception e) {
            SDKLogger.logError(LOG_TAG, "Failed to read ANDROID_ID", e);
            return "failure";
        }
    }

    public static String getNetworkType(Context context) {
        try {
            ConnectivityManager cm = context.getSystemService(ConnectivityManager.class);
            // A missing ConnectivityManager and the case of no active network both lead to "none".
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            return info == null ? "none" : info.getTypeName();
        } catch (Exception e) {
            SDKLogger.logError(LOG_TAG, "Failed to read the network type", e);
            return "none";
        }
    }

    public static boolean isRoaming(Context context) {
        try {
            TelephonyManager tm = context.getSystemService(TelephonyManager.class);
            // Without a TelephonyManager, the device is reported as not roaming.
            return tm != null && tm.isNetworkRoaming();
        } catch (Exception e) {
            SDKLogger.logError(LOG_TAG, "Failed to read the roaming state", e);
            return false;
        }
    }

    public static String getCarrierName(Context context, boolean network) {
        try {
            TelephonyManager tm = context.getSystemService(TelephonyManager.class);
            if (tm == null) {
                return null;
            }
            // True picks the registered network operator's name; false picks the name stored on
            // the SIM.
            return network ? tm.getNetworkOperatorName() : tm.getSimOperatorName();
        } catch (Exception e) {
            SDKLogger.logError(LOG_TAG, "Failed to read the carrier name", e);
            return null;
        }
    }

    // MCC+MNC of the network or SIM operator, e.g. "310260"
    private static String getOperator(Context context, boolean network) {
        try {
            TelephonyManager tm = context.getSystemService(TelephonyManager.class);
            String operator = tm == null ? null : (network ? tm.getNetworkOperator() : tm.getSimOperator());
            // Null is turned into an empty string so callers can use length() without a null
            // check.
            return operator == null ? "" : operator;
        } catch (Exception e) {
            SDKLogger.logError(LOG_TAG, "Failed to read the operator code", e);
            return "";
        }
    }

    public static String getMcc(Context context, boolean network) {
        String operator = getOperator(context, network);
        // MCC is the first three characters, so "310260" gives "310"; shorter codes give an empty
        // string.
        return operator.length() >= 3 ? operator.substring(0, 3) : "";
    }

    public static String getMnc(Context context, boolean network) {
        String operator = getOperator(context, network);
        // MNC is everything after the MCC, so "310260" gives "260"; codes of three characters or
        // fewer give an empty string.
        return operator.length() > 3 ? operator.substring(3) : "";
    }
}
