/*
 * Static collectors of device facts for SDK events, each reading one platform source such as DRM,
 * locale, display, storage, build fields, root signs, accounts and installed hardware. The methods
 * that catch exceptions log them through SDKLogger and return a fallback: null for single values
 * and objects, -1 for storage, false for the install permission, and an empty or partly filled
 * result for keyboard languages, sensors and cameras. Most take a Context; getDefaultBrowser
 * instead reads the one stored by AldabexClient.init.
 */
package com.aldabex.mobile.fortersdk.utils;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.display.DisplayManager;
import android.media.MediaDrm;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.UserManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.view.inputmethod.InputMethodSubtype;

import com.aldabex.mobile.fortersdk.api.AldabexClient;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.util.Currency;
import java.util.HexFormat;
import java.util.Locale;
import java.util.UUID;

public class DeviceUtils {
    private static final String LOG_TAG = "DeviceUtils";
    /**
     * The DRM scheme id that getDrmDeviceId queries through MediaDrm.
     */
    private static final UUID WIDEVINE_UUID = new UUID(0xEDEF8BA979D64ACEL, 0xA3C827DCD51D21EDL);
    /**
     * File paths whose existence isRooted takes as a root sign.
     */
    private static final String[] SU_PATHS = {
            "/system/bin/su", "/system/xbin/su", "/sbin/su", "/su/bin/su", "/system/sd/xbin/su",
            "/data/local/su", "/data/local/bin/su", "/data/local/xbin/su", "/system/app/Superuser.apk"};
    /**
     * Package names that isRooted looks up; any one of them being installed counts as root.
     */
    private static final String[] ROOT_MANAGERS = {
            "com.topjohnwu.magisk", "eu.chainfire.supersu", "com.koushikdutta.superuser",
            "com.noshufou.android.su", "com.thirdparty.superuser", "com.kingroot.kinguser"};

    public static JSONObject getDrmDeviceId() {
        MediaDrm drm = null;
        try {
            // Returns null up front when the scheme is unsupported, so no MediaDrm is created for
            // it.
            if (!MediaDrm.isCryptoSchemeSupported(WIDEVINE_UUID)) {
                return null;
            }
            drm = new MediaDrm(WIDEVINE_UUID);
            // The byte array becomes lowercase hex under the key widevine; a null id or any
            // failure gives null.
            byte[] id = drm.getPropertyByteArray(MediaDrm.PROPERTY_DEVICE_UNIQUE_ID);
            if (id == null) {
                return null;
            }
            return new JSONObject().put("widevine", HexFormat.of().formatHex(id));
        } catch (Exception e) {
            SDKLogger.logError(LOG_TAG, "Failed to read the DRM device id", e);
            return null;
        } finally {
            // Released in finally on every path that created it, including the early return and
            // failures.
            if (drm != null) {
                drm.close();
            }
        }
    }

    public static Locale getLocale() {
        // The JVM default locale, which can differ from the resource-configuration locale that
        // getCurrency reads.
        return Locale.getDefault();
    }

    public static String getCurrency(Context context) {
        try {
            // Takes the first of the configured locales; for example, a locale for France gives
            // EUR.
            Locale locale = context.getResources().getConfiguration().getLocales().get(0);
            return Currency.getInstance(locale).getCurrencyCode();
        } catch (Exception e) {
            // a locale without a country has no currency
            SDKLogger.logError(LOG_TAG, "Failed to read the currency", e);
            return null;
        }
    }

    public static String getDisplayResolution(Context context) {
        try {
            // A missing display service or display throws inside the try and yields null.
            Display display = context.getSystemService(DisplayManager.class).getDisplay(Display.DEFAULT_DISPLAY);
            DisplayMetrics metrics = new DisplayMetrics();
            // getRealMetrics gives the full display size without subtracting system bars, in the
            // current orientation, e.g. 1080x2400 in portrait.
            display.getRealMetrics(metrics);
            return metrics.widthPixels + "x" + metrics.heightPixels;
        } catch (Exception e) {
            SDKLogger.logError(LOG_TAG, "Failed to read the display resolution", e);
            return null;
        }
    }

    // bytes of the data partition, -1 when it can't be read
    public static long getAvailableStorage() {
        try {
            // StatFs on the data directory; getAvailableBytes counts the free bytes that apps can
            // use.
            return new StatFs(Environment.getDataDirectory().getPath()).getAvailableBytes();
        } catch (Exception e) {
            SDKLogger.logError(LOG_TAG, "Failed to read the available storage", e);
            return -1;
        }
    }

    public static long getTotalStorage() {
        try {
            // Same partition as getAvailableStorage, reporting its total size in bytes.
            return new StatFs(Environment.getDataDirectory().getPath()).getTotalBytes();
        } catch (Exception e) {
            SDKLogger.logError(LOG_TAG, "Failed to read the total storage", e);
            return -1;
        }
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getOsBuild() {
        return Build.DISPLAY;
    }

    public static String getVendor() {
        return Build.MANUFACTURER;
    }

    public static String getPlatform() {
        return Build.HARDWARE;
    }

    public static JSONObject getRomBuildInfo() {
        try {
            // Raw Build fields; org.json drops any key whose value is a Java null.
            return new JSONObject()
                    .put("brand", Build.BRAND)
                    .put("device", Build.DEVICE)
                    .put("model", Build.MODEL)
                    .put("product", Build.PRODUCT)
                    .put("fingerprint", Build.FINGERPRINT)
                    .put("tags", Build.TAGS)
                    .put("type", Build.TYPE);
        } catch (Exception e) {
            SDKLogger.logError(LOG_TAG, "Failed to read the ROM build info", e);
            return null;
        }
    }

    public static String getDefaultBrowser() {
        // Uses the context stored by AldabexClient.init rather than a parameter, so it returns
        // null before init.
        Context context = AldabexClient.getInstance().getContext();
        if (context == null) {
            return null;
        }
        try {
            // A bare http view intent, resolved with MATCH_DEFAULT_ONLY to the activity that would
            // open links by default.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://"));
            ResolveInfo info = context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
            if (info == null || info.activityInfo == null) {
                return null;
            }
            // without a default the chooser of the "android" package resolves the intent
            String packageName = info.activityInfo.packageName;
            return "android".equals(packageName) ? null : packageName;
        } catch (Exception e) {
            SDKLogger.logError(LOG_TAG, "Failed to resolve the default browser", e);
            return null;
        }
    }

    /**
     * Checks run in order and stop at the first hit: the su paths, then the test-keys build tag,
     * then installed root-manager packages. Only NameNotFoundException is caught, so other
     * exceptions reach the caller.
     */
    public static boolean isRooted(Context context) {
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        // Build.TAGS can be null, hence the null check; test-keys marks a build signed with test
        // keys.
        if (Build.TAGS != null && Build.TAGS.contains("test-keys")) {
            return true;
        }
        PackageManager pm = context.getPackageManager();
        for (String packageName : ROOT_MANAGERS) {
            try {
                // Throws NameNotFoundException when the package is absent, so reaching the return
                // means it is installed.
                pm.getPackageInfo(packageName, 0);
                return true;
            } catch (PackageManager.NameNotFoundException ignored) {
            }
        }
        return false;
    }

    public static boolean canInstallUnknownApps(Context context) {
        try {
            // Reports whether this app itself may request package installs.
            return context.getPackageManager().canRequestPackageInstalls();
        } catch (Exception e) {
            SDKLogger.logError(LOG_TAG, "Failed to read the unknown-sources permission", e);
            // A failure reads as false, which cannot be told apart from a denied permission.
            return false;
        }
    }

    public static JSONObject getRingtones(Context context) {
        try {
            // Every key is always present, because ringtone returns JSON null for an unset default
            // instead of letting org.json drop the key.
            return new JSONObject()
                    .put("ringtone", ringtone(context, RingtoneManager.TYPE_RINGTONE))
                    .put("notification", ringtone(context, RingtoneManager.TYPE_NOTIFICATION))
                    .put("alarm", ringtone(context, RingtoneManager.TYPE_ALARM));
        } catch (Exception e) {
            SDKLogger.logError(LOG_TAG, "Failed to read the ringtones", e);
            return null;
        }
    }

    /**
     * Default URI for the given RingtoneManager type, as a string, or JSON null.
     */
    private static Object ringtone(Context context, int type) {
        Uri uri = RingtoneManager.getActualDefaultRingtoneUri(context, type);
        return NavigationUtils.toJsonValue(uri == null ? null : uri.toString());
    }

    public static JSONObject getUsersInfo(Context context) {
        try {
            UserManager um = context.getSystemService(UserManager.class);
            // Counts the profiles of the calling user, that user's own profile included.
            return new JSONObject()
                    .put("profiles", um.getUserProfiles().size())
                    .put("isSystemUser", um.isSystemUser());
        } catch (Exception e) {
            SDKLogger.logError(LOG_TAG, "Failed to read the users info", e);
            return null;
        }
    }

    public static JSONArray getAccounts(Context context) {
        try {
            JSONArray types = new JSONArray();
            // Only account types are collected, not names; two accounts of one type give that type
            // twice.
            for (Account account : AccountManager.get(context).getAccounts()) {
                types.put(account.type);
            }
            return types;
        } catch (Exception e) {
            SDKLogger.logError(LOG_TAG, "Failed to read the accounts", e);
            return null;
        }
    }

    // each language tag preceded by ','
    public static String getEnabledKeyboardLanguages(Context context) {
        StringBuilder sb = new StringBuilder();
        try {
            InputMethodManager imm = context.getSystemService(InputMethodManager.class);
            for (InputMethodInfo imi : imm.getEnabledInputMethodList()) {
                // Passing true also lists subtypes the system chose implicitly; tags from all
                // enabled methods are joined, e.g. en-US and fr give ,en-US,fr.
                for (InputMethodSubtype subtype : imm.getEnabledInputMethodSubtypeList(imi, true)) {
                    String tag = subtype.getLanguageTag();
                    if (!tag.isEmpty()) {
                        sb.append(',').append(tag);
                    }
                }
            }
        } catch (Exception e) {
            // A failure keeps the tags gathered so far; when nothing was read, the result is the
            // empty string.
            SDKLogger.logError(LOG_TAG, "Failed to read the keyboard languages", e);
        }
        return sb.toString();
    }

    public static JSONArray getSensors(Context context) {
        JSONArray sensors = new JSONArray();
        try {
            SensorManager sm = context.getSystemService(SensorManager.class);
            // TYPE_ALL lists every sensor, and each is stored by name, vendor and numeric type
            // constant.
            for (Sensor sensor : sm.getSensorList(Sensor.TYPE_ALL)) {
                sensors.put(new JSONObject()
                        .put("name", sensor.getName())
                        .put("vendor", sensor.getVendor())
                        .put("type", sensor.getType()));
            }
        } catch (Exception e) {
            // On failure the sensors added so far are returned, never null.
            SDKLogger.logError(LOG_TAG, "Failed to read the sensors", e);
        }
        return sensors;
    }

    public static JSONArray getCameraInfo(Context context) {
        JSONArray cameras = new JSONArray();
        try {
            CameraManager cm = context.getSystemService(CameraManager.class);
            for (String id : cm.getCameraIdList()) {
                // LENS_FACING is a CameraCharacteristics constant such as front or back, or null
                // when not reported; in that case org.json leaves out the facing key.
                Integer facing = cm.getCameraCharacteristics(id).get(CameraCharacteristics.LENS_FACING);
                cameras.put(new JSONObject().put("id", id).put("facing", facing));
            }
        } catch (Exception e) {
            // As in getSensors, a failure returns the cameras read so far.
            SDKLogger.logError(LOG_TAG, "Failed to read the cameras", e);
        }
        return cameras;
    }
}
