/*
 * Public static entry points that return the device UID and the installation id by delegating to
 * TelephonyUtils and NavigationUtils.
 */
package com.aldabex.mobile.fortersdk.integrationkit;

import android.content.Context;

import com.aldabex.mobile.fortersdk.utils.NavigationUtils;
import com.aldabex.mobile.fortersdk.utils.TelephonyUtils;

public class AldabexIntegrationUtils {

    public static String getDeviceUID(Context context) {
        return TelephonyUtils.getDeviceUid(context);
    }

    public static String getInstallationGUID(Context context) {
        return NavigationUtils.getInstallationId(context);
    }
}
