/*
 * Tests ConfigFetcher against a local backend that serves the remote config at
 * /mob/<siteId>/prop.json, and checks how events and PropertyFilter apply that config once it is
 * stored in ConfigProvider. The static config URL is set before each test and the stored config is
 * cleared after it, so one test's filters cannot carry into the next.
 */
package com.aldabex.mobile.fortersdk.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.aldabex.backend.AldabexBackend;
import com.aldabex.mobile.fortersdk.events.AppSensorsEvent;
import com.aldabex.mobile.fortersdk.events.TrackEvent;
import com.aldabex.mobile.fortersdk.models.PropertyFilter;
import com.aldabex.mobile.fortersdk.models.TrackType;
import com.aldabex.mobile.fortersdk.utils.ConfigProvider;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConfigFetcherTest {
    private AldabexBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = new AldabexBackend();
        ConfigFetcher.setConfigUrl(backend.getUrl() + "/mob/%SID%/prop.json?");
    }

    @After
    public void tearDown() {
        ConfigProvider.setSdkConfig(null);
        backend.stop();
    }

    @Test
    public void fetchedConfigDisablesAndFiltersEvents() throws Exception {
        // trackInfo is blocked and also left out of allow; the expected result drops it and keeps
        // trackType.
        backend.setConfig("{\"events\":{\"app/track\":{\"block\":[\"trackInfo\"],\"allow\":[\"trackType\"]},"
                + "\"app/sensors\":{\"disabled\":true}}}");
        ConfigProvider.setSdkConfig(new ConfigFetcher().fetchConfig("site1", "inst-1"));

        JSONObject track = new TrackEvent(TrackType.ACCOUNT_LOGIN, "info").getEventDataJSON();
        assertFalse(track.has("trackInfo"));
        assertEquals("ACCOUNT_LOGIN", track.getString("trackType"));
        AppSensorsEvent sensors = new AppSensorsEvent();
        sensors.populate(RuntimeEnvironment.getApplication());
        // A disabled event is expected to populate with no data at all.
        assertEquals(0, sensors.getEventDataJSON().length());

        // isExplicitlyAllowed is true only for names in the allow list, while isAllowed still
        // passes unique_ids even though it is not listed; a null event config allows no name
        // explicitly.
        PropertyFilter filter = new PropertyFilter(ConfigProvider.getEventConfig("app/track"));
        assertTrue(filter.isExplicitlyAllowed("trackType"));
        assertFalse(filter.isExplicitlyAllowed("unique_ids"));
        assertTrue(filter.isAllowed("unique_ids"));
        assertFalse(new PropertyFilter(null).isExplicitlyAllowed("trackType"));
    }

    @Test
    public void malformedOrFailedConfigGivesEmptyConfigAfterRetries() {
        // Truncated JSON, and later a 503 answer, are both expected to give a usable config with
        // no entry for app/active, rather than null or an exception.
        backend.setConfig("{\"events\":");
        assertNull(new ConfigFetcher().fetchConfig("site1", "inst-1").getEventConfig("app/active"));

        backend.setConfig("{\"events\":{\"app/active\":{\"disabled\":true}}}");
        backend.setErrorStatus(503);
        assertNull(new ConfigFetcher().fetchConfig("site1", "inst-1").getEventConfig("app/active"));
    }
}
