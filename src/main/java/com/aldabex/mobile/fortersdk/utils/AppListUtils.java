/*
 * Builds a JSON summary of every package the PackageManager reports: each package's id, first
 * install time and system flag, plus the total and the count of system packages. Any failure is
 * logged and yields null rather than a partial result.
 */
package com.aldabex.mobile.fortersdk.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.aldabex.mobile.fortersdk.utils.Constants.Event.App;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

public class AppListUtils {
    private static final String LOG_TAG = "AppListUtils";

    public static JSONObject getApplicationsInfo(Context context) {
        try {
            List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(0);
            JSONArray data = new JSONArray();
            int systemCount = 0;
            for (PackageInfo info : packages) {
                // A package without applicationInfo counts as non-system.
                boolean system = info.applicationInfo != null
                        && (info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
                if (system) {
                    systemCount++;
                }
                data.put(new JSONObject()
                        .put(App.ID, info.packageName)
                        .put(App.INSTALL_TIME, info.firstInstallTime)
                        .put(App.SYSTEM, system));
            }
            // App.SYSTEM holds a boolean in each entry but the system count at this level; for
            // example, 3 packages with 1 system package give TOTAL 3 and SYSTEM 1.
            return new JSONObject()
                    .put(App.TOTAL, packages.size())
                    .put(App.SYSTEM, systemCount)
                    .put(App.DATA, data);
        } catch (Exception e) {
            SDKLogger.logError(LOG_TAG, "Failed to read the installed applications", e);
            return null;
        }
    }
}
