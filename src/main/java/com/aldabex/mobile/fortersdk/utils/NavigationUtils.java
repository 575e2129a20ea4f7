/*
 * Static helpers for app identity, time strings, URL building and hashing. Their only state is the
 * private SharedPreferences file PREFS_NAME, which holds the installation id and the first-run
 * flag. Both methods that touch it are synchronized on the class, so concurrent callers get one id
 * and a single true first-run answer.
 */
package com.aldabex.mobile.fortersdk.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.SystemClock;

import org.json.JSONObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.time.OffsetDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Date;
import java.util.HexFormat;
import java.util.Iterator;
import java.util.Locale;
import java.util.UUID;

public class NavigationUtils {
    private static final String LOG_TAG = "NavigationUtils";
    private static final String SDK_VERSION = "2.1.3";
    private static final String PREFS_NAME = "com.aldabex.mobile.fortersdk";
    private static final String KEY_INSTALLATION_ID = "installationId";
    private static final String KEY_RUN_RECORDED = "runRecorded";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized String getInstallationId(Context context) {
        SharedPreferences prefs = prefs(context);
        String id = prefs.getString(KEY_INSTALLATION_ID, null);
        if (id == null) {
            // A random UUID on first use, stored so later calls and later runs return the same
            // value until app data is cleared.
            id = UUID.randomUUID().toString();
            // apply updates the in-memory preferences at once and writes to disk in the
            // background, so the next call already finds the id.
            prefs.edit().putString(KEY_INSTALLATION_ID, id).apply();
        }
        return id;
    }

    // true until a run has been recorded; the first call records it
    public static synchronized boolean isFirstRun(Context context) {
        SharedPreferences prefs = prefs(context);
        if (prefs.getBoolean(KEY_RUN_RECORDED, false)) {
            return false;
        }
        // Recorded with apply, so the next call in this process already returns false.
        prefs.edit().putBoolean(KEY_RUN_RECORDED, true).apply();
        return true;
    }

    private static PackageInfo getPackageInfo(Context context) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
    }

    public static String getAppVersion(Context context) {
        try {
            return getPackageInfo(context).versionName;
        } catch (Exception e) {
            SDKLogger.logError(LOG_TAG, "Failed to read the app version", e);
            return null;
        }
    }

    public static JSONObject getAppInfo(Context context) {
        try {
            PackageInfo info = getPackageInfo(context);
            JSONObject json = new JSONObject();
            json.put("packageName", info.packageName);
            // versionName can be null, so it goes in as JSON null to keep the key.
            json.put("versionName", toJsonValue(info.versionName));
            json.put("versionCode", info.getLongVersionCode());
            return json;
        } catch (Exception e) {
            SDKLogger.logError(LOG_TAG, "Failed to read the app info", e);
            return null;
        }
    }

    public static String getSdkVersion() {
        return SDK_VERSION;
    }

    public static String getNativeAppInfo() {
        // Shaped as android, the release name, sdk, then the API level.
        return "android " + Build.VERSION.RELEASE + " sdk " + Build.VERSION.SDK_INT;
    }

    /**
     * Wall-clock time of the current boot in epoch milliseconds, computed as now minus time since
     * boot; for example, 1,000,000 minus 300,000 gives 700,000. It shifts if the wall clock is
     * changed.
     */
    public static String getFirstBootTime() {
        return Long.toString(System.currentTimeMillis() - SystemClock.elapsedRealtime());
    }

    public static String getUserFormatLocalTime() {
        return DateFormat.getDateTimeInstance().format(new Date());
    }

    public static String getNormalizedLocalTime() {
        // A fixed pattern with Locale.US keeps the digits and layout independent of the device
        // language; it uses the default time zone and shows no offset.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    public static String getLocalTime() {
        // ISO-8601 text that includes the UTC offset, e.g. ending in +02:00.
        return OffsetDateTime.now().format(DateTimeFormatter.ISO_OFFSET_DATE_TIME);
    }

    public static String getGuid() {
        return UUID.randomUUID().toString();
    }

    /**
     * Appends each key as an encoded key=value pair, starting with ? unless the URL already has
     * one. For example, a?x=1 with {k:"v w"} gives a?x=1&k=v+w; a JSON null value becomes the text
     * null.
     */
    public static String appendQueryParams(String url, JSONObject json) {
        StringBuilder sb = new StringBuilder(url);
        char separator = url.contains("?") ? '&' : '?';
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            sb.append(separator)
                    .append(URLEncoder.encode(key, StandardCharsets.UTF_8))
                    .append('=')
                    .append(URLEncoder.encode(String.valueOf(json.opt(key)), StandardCharsets.UTF_8));
            separator = '&';
        }
        return sb.toString();
    }

    public static String toPathSegment(String s) {
        // Locale.ROOT keeps the result independent of language-specific case rules such as Turkish
        // dotless i.
        return s.toLowerCase(Locale.ROOT);
    }

    public static String computeSignature(String s) {
        try {
            // SHA-256 over the UTF-8 bytes, returned as 64 lowercase hex characters; null only if
            // the algorithm is unavailable.
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8));
            return HexFormat.of().formatHex(digest);
        } catch (NoSuchAlgorithmException e) {
            SDKLogger.logError(LOG_TAG, "SHA-256 is not available", e);
            return null;
        }
    }

    public static Object toJsonValue(String s) {
        // org.json drops a key put with a Java null, so null becomes JSONObject.NULL to keep the
        // key.
        return s == null ? JSONObject.NULL : s;
    }

    public static String truncate(String s, int n) {
        // Keeps the first n characters, e.g. abcdef with n 3 gives abc; null and shorter strings
        // come back unchanged.
        return s == null || s.length() <= n ? s : s.substring(0, n);
    }
}
