/*
 * Tests AppActiveEvent, the app/active event. Its populate(ctx) collects device facts from Android
 * services, which Robolectric shadows supply here, and the remote SdkConfig held by ConfigProvider
 * decides which properties appear. setUp gives the AldabexClient singleton a fresh configuration
 * before each test. tearDown clears the static config so that one test's allow or block rules
 * cannot carry into the next. Three paths are covered: the full snapshot under an allow list, root
 * detection taken from the configuration or from installed packages, and first-run tracking under
 * a block list.
 */
package com.aldabex.mobile.fortersdk.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.aldabex.mobile.fortersdk.api.AldabexClient;
import com.aldabex.mobile.fortersdk.models.AldabexSDKConfiguration;
import com.aldabex.mobile.fortersdk.models.SdkConfig;
import com.aldabex.mobile.fortersdk.utils.ConfigProvider;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowStatFs;

@RunWith(RobolectricTestRunner.class)
public class AppActiveEventTest {
    private Context ctx;
    private AldabexSDKConfiguration configuration;

    @Before
    public void setUp() {
        ctx = RuntimeEnvironment.getApplication();
        configuration = new AldabexSDKConfiguration("site", "uid");
        AldabexClient.getInstance().init(ctx, configuration);
    }

    @After
    public void tearDown() {
        ConfigProvider.setSdkConfig(null);
    }

    private static void remoteConfig(String eventConfig) throws Exception {
        // Wraps one event's rules in the shape SdkConfig parses, for example
        // {"allow":["applicationsInfo"]} becomes
        // {"events":{"app/active":{"allow":["applicationsInfo"]}}}.
        ConfigProvider.setSdkConfig(new SdkConfig("{\"events\":{\"app/active\":" + eventConfig + "}}"));
    }

    private AppActiveEvent populate() {
        AppActiveEvent event = new AppActiveEvent();
        event.populate(ctx);
        return event;
    }

    @Test
    public void snapshotHoldsTheDeviceFactsTheConfigLets() throws Exception {
        Settings.Secure.putString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
        shadowOf(AccountManager.get(ctx)).addAccount(new Account("me@example.com", "com.example.mail"));
        PackageInfo other = new PackageInfo();
        other.packageName = "com.example.other";
        other.firstInstallTime = 1234L;
        shadowOf(ctx.getPackageManager()).installPackage(other);
        ShadowBuild.setManufacturer("Acme");
        TelephonyManager tm = ctx.getSystemService(TelephonyManager.class);
        shadowOf(tm).setNetworkOperatorName("Net Carrier");
        // The operator code 310260 is expected to split into an MCC made of its first three
        // digits, 310, and an MNC made of the rest, 260.
        shadowOf(tm).setSimOperator("310260");
        // Registers 100 total, 20 free and 10 available blocks; the capacity expected below is the
        // available count times the shadow's block size, not the free count.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100, 20, 10);
        // At mdpi one dp is one pixel, so a 400dp by 800dp screen is expected to come out as
        // 400x800.
        RuntimeEnvironment.setQualifiers("w400dp-h800dp-mdpi");
        remoteConfig("{\"allow\":[\"applicationsInfo\"]}");

        AppActiveEvent event = populate();
        JSONObject data = event.getEventDataJSON();
        assertEquals("a1b2c3d4", data.getString("deviceUID"));
        assertEquals("[\"com.example.mail\"]", data.getJSONArray("accounts").toString());
        assertEquals("Acme", data.getString("vendor"));
        assertEquals("Net Carrier", data.getString("networkCarrier"));
        assertEquals("310", data.getString("simMcc"));
        assertEquals("260", data.getString("simMnc"));
        assertEquals(Long.toString(10L * ShadowStatFs.BLOCK_SIZE), data.getString("availableStorageCapacity"));
        assertEquals("400x800", data.getString("displayResolution"));
        // No input methods are shadowed in this test, and the expected value is the literal string
        // FAILURE rather than a list of languages.
        assertEquals("FAILURE", data.getString("enabledKeyboardsLanguages"));
        JSONObject apps = data.getJSONObject("applicationsInfo");
        // A total of 2 counts the package installed above plus one more that the Robolectric
        // environment already holds.
        assertEquals(2, apps.getInt("total"));
        // Only a prefix is matched, because the trailing comma shows that each entry carries
        // further fields after installTime.
        assertTrue(apps.toString().contains("{\"id\":\"com.example.other\",\"installTime\":1234,"));

        JSONObject json = event.toJSON();
        assertEquals("app/active", json.getString("type"));
        assertEquals(data.toString(), json.getJSONObject("data").toString());
        JSONObject cacheable = event.toCacheableJSON();
        // Storage, uptime and the first-run flag are all expected to be missing from the cacheable
        // form.
        assertFalse(cacheable.has("availableStorageCapacity") || cacheable.has("deviceUptime") || cacheable.has("isFirstRun"));

        // Without a remote config, applicationsInfo is not collected, so it only appears through
        // an allow list; an event marked disabled is expected to come out with no data at all.
        ConfigProvider.setSdkConfig(null);
        assertFalse(populate().getEventDataJSON().has("applicationsInfo"));
        remoteConfig("{\"disabled\":true}");
        assertEquals(0, populate().getEventDataJSON().length());
    }

    @Test
    public void rootComesFromTheConfigurationElseFromDetection() throws Exception {
        // A true flag set in the configuration is reported as is; setting it to null leaves the
        // answer to detection, which turns true once a package with the name below is installed.
        configuration.setRooted(true);
        assertTrue(populate().getEventDataJSON().getBoolean("isJailbroken"));
        configuration.setRooted(null);
        assertFalse(populate().getEventDataJSON().getBoolean("isJailbroken"));
        PackageInfo magisk = new PackageInfo();
        magisk.packageName = "com.topjohnwu.magisk";
        shadowOf(ctx.getPackageManager()).installPackage(magisk);
        assertTrue(populate().getEventDataJSON().getBoolean("isJailbroken"));
    }

    @Test
    public void firstRunIsRecordedAndBlockedPropertiesAreLeftOut() throws Exception {
        // Expected true on the first populate with this application and false on the next one, so
        // populate must record that a run has happened.
        assertTrue(populate().getEventDataJSON().getBoolean("isFirstRun"));
        // Blocking accounts is expected to remove only that key, while deviceUID is still
        // reported.
        remoteConfig("{\"block\":[\"accounts\"]}");
        JSONObject data = populate().getEventDataJSON();
        assertFalse(data.getBoolean("isFirstRun"));
        assertFalse(data.has("accounts"));
        assertTrue(data.has("deviceUID"));
    }
}
