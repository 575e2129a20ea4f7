/*
 * Tests ApiClient and the error-reporting path against a local AldabexBackend that records every
 * request. Each test initializes the AldabexClient singleton through configure, so later sends
 * read the site id, mobile UID, URLs and flags from that configuration object. Flags set on it
 * after init still affect later sends, which the compression and forced-GET tests rely on. Sends
 * are queued rather than done inline, so sendOne and awaitQueue wait for the queue to empty before
 * reading what the backend got.
 */
package com.aldabex.mobile.fortersdk.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.provider.Settings;

import com.aldabex.backend.AldabexBackend;
import com.aldabex.mobile.fortersdk.api.AldabexClient;
import com.aldabex.mobile.fortersdk.api.AldabexClientProxy;
import com.aldabex.mobile.fortersdk.events.AppActiveEvent;
import com.aldabex.mobile.fortersdk.events.NavigationEvent;
import com.aldabex.mobile.fortersdk.events.TrackEvent;
import com.aldabex.mobile.fortersdk.models.AldabexSDKConfiguration;
import com.aldabex.mobile.fortersdk.models.TrackType;
import com.aldabex.mobile.fortersdk.utils.NavigationUtils;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {
    private final Application context = RuntimeEnvironment.getApplication();
    private AldabexBackend backend;
    private AldabexSDKConfiguration configuration;

    @Before
    public void setUp() throws Exception {
        backend = new AldabexBackend();
        configuration = configure("mob-1", backend.getUrl());
        configuration.setCurrentAccountId("acc-7");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Builds a configuration for site1 with API calls under /api and error reports under /err,
     * then makes it the SDK's current one; calling it again within a test replaces the earlier
     * configuration.
     */
    private AldabexSDKConfiguration configure(String mobileUid, String url) {
        AldabexSDKConfiguration conf = new AldabexSDKConfiguration("site1", mobileUid);
        conf.setBaseApiUrl(url + "/api");
        conf.setErrorReportingUrl(url + "/err");
        AldabexClient.getInstance().init(context, conf);
        return conf;
    }

    /**
     * Polls every 50 ms for at most 200 rounds, about ten seconds, then asserts the queue is
     * empty; AldabexSdkExample reuses it.
     */
    static void awaitQueue(ApiClient client) throws InterruptedException {
        for (int i = 0; i < 200 && client.getQueueSize() > 0; i++) {
            Thread.sleep(50);
        }
        assertEquals(0, client.getQueueSize());
    }

    /**
     * Requires the client to accept the send, meaning it returns true, and requires exactly one
     * recorded request, which it returns.
     */
    private AldabexBackend.Received sendOne(IAction action) throws Exception {
        ApiClient client = new ApiClient();
        assertTrue(action.send(client));
        awaitQueue(client);
        assertEquals(1, backend.getReceived().size());
        return backend.getReceived().get(0);
    }

    /**
     * Lets each test pass its send call as a lambda that may throw checked exceptions.
     */
    interface IAction {
        boolean send(ApiClient client) throws Exception;
    }

    @Test
    public void connectEventIsPostedWithMandatoryFieldsAndHeaders() throws Exception {
        // The constructor argument 1234 is expected back as the string timestamp, while sentTS and
        // localTime are only checked to exist.
        AldabexBackend.Received received = sendOne(c -> c.sendConnectEvent(new AppActiveEvent(1234L)));
        JSONObject body = new JSONObject(received.body);

        assertEquals("POST /api/connect", received.method + " " + received.path);
        assertEquals("app/active", body.getString("type"));
        assertEquals("mob-1", body.getString("mobileUID"));
        assertEquals("acc-7", body.getString("accountID"));
        assertEquals("1234", body.getString("timestamp"));
        assertTrue(body.has("sentTS") && body.has("localTime"));
        // The JDK server's Headers keep names with only the first letter upper case, so they are
        // looked up in this spelling.
        assertEquals("site1", received.headers.get("X-aldabex-siteid").get(0));
        assertEquals(NavigationUtils.getNativeAppInfo(), received.headers.get("X-aldabex-nativeapp").get(0));
    }

    @Test
    public void trackEventCarriesUniqueIds() throws Exception {
        // Track events are expected at /api/data, with unique_ids holding the account ID set in
        // setUp and the installation ID.
        AldabexBackend.Received received = sendOne(c -> c.sendEvent(new TrackEvent(TrackType.ACCOUNT_ID_ADDED, "login")));
        JSONObject data = new JSONObject(received.body).getJSONObject("data");

        assertEquals("/api/data", received.path);
        assertEquals("ACCOUNT_ID_ADDED", data.getString("trackType"));
        assertEquals("login", data.getString("trackInfo"));
        assertEquals("acc-7", data.getJSONObject("unique_ids").getString("accountID"));
        assertEquals(NavigationUtils.getInstallationId(context),
                data.getJSONObject("unique_ids").getString("installationID"));
    }

    @Test
    public void navigationEventIsSentWithItsSubtype() throws Exception {
        JSONObject screen = new JSONObject().put("screen", "checkout");
        AldabexBackend.Received received = sendOne(c -> c.sendSuffixedEvent(new NavigationEvent("screen", screen)));
        JSONObject body = new JSONObject(received.body);

        assertEquals("/api/data", received.path);
        assertEquals("nav/screen", body.getString("type"));
        assertEquals("checkout", body.getJSONObject("data").getString("screen"));
    }

    @Test
    public void genericAnalyticsFillsPlaceholdersAndFallsBackToHostSafeIds() throws Exception {
        // %SID%, %MID% and %GID% are expected to become the site id, the mobile UID and a
        // 36-character id of hex digits and dashes.
        String url = backend.getUrl() + "/ga/%SID%/%MID%/%GID%";
        AldabexBackend.Received received = sendOne(c -> c.sendGenericAnalytics(url, context));

        assertEquals("GET", received.method);
        assertTrue(received.path.matches("/ga/site1/mob-1/[0-9a-f-]{36}"));

        // A mobile UID that cannot appear in a host name, here one with spaces and an exclamation
        // mark, is expected to fall back to ANDROID_ID, and to the installation id once ANDROID_ID
        // is null.
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        AldabexSDKConfiguration invalidHost = configure("not a host!", backend.getUrl());
        assertEquals("a1b2c3", ApiClient.getHostSafeMobileUid(invalidHost, context));
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, null);
        assertEquals(NavigationUtils.getInstallationId(context), ApiClient.getHostSafeMobileUid(invalidHost, context));
    }

    @Test
    public void errorIsReportedToErrorUrl() throws Exception {
        // Errors go through the proxy instead of an ApiClient, so there is no queue to wait on and
        // the test polls the backend's record directly.
        AldabexClientProxy.getInstance().sendError("Failed generating event", "boom");
        for (int i = 0; i < 200 && backend.getReceived().isEmpty(); i++) {
            Thread.sleep(50);
        }
        JSONObject body = new JSONObject(backend.getReceived().get(0).body);

        assertEquals("/err", backend.getReceived().get(0).path);
        assertEquals("app/error", body.getString("type"));
        assertEquals("boom", body.getJSONObject("data").getString("details"));
    }

    @Test
    public void compressedAndGzippedEventIsUnpackedByBackend() throws Exception {
        // With both flags set, the request is expected to be gzip-encoded on the wire and its
        // payload wrapped as type enc; the backend unpacks both, so the recorded type is app/track
        // again.
        configuration.setCompressEvents(true);
        configuration.setGZIPEnabled(true);
        AldabexBackend.Received received = sendOne(c -> c.sendEvent(new TrackEvent(TrackType.ACCOUNT_LOGIN)));

        assertTrue(received.packed);
        assertEquals("gzip", received.headers.get("Content-encoding").get(0));
        assertEquals("app/track", new JSONObject(received.body).getString("type"));
    }

    @Test
    public void forcedGetSendsFieldsAsQuery() throws Exception {
        // Fields are expected as URL-encoded query parameters, so app/track arrives as
        // app%2Ftrack.
        configuration.setForceGETRequests(true);
        AldabexBackend.Received received = sendOne(c -> c.sendEvent(new TrackEvent(TrackType.ACCOUNT_LOGOUT)));

        assertEquals("GET", received.method);
        assertTrue(received.query, received.query.contains("type=app%2Ftrack"));
        assertTrue(received.query, received.query.contains("mobileUID=mob-1"));
    }

    @Test
    public void failuresReachListeners() throws Exception {
        List<NetworkResponse> responses = new CopyOnWriteArrayList<>();
        // Every backend answer now carries status 500; the listener is expected to get a response
        // that is not a success and whose body mentions 500.
        backend.setErrorStatus(500);
        ApiClient client = new ApiClient();
        client.addResponseListener((request, response) -> responses.add(response));
        client.sendEvent(new TrackEvent(TrackType.ACCOUNT_LOGIN));
        awaitQueue(client);

        assertFalse(responses.get(0).isSuccess());
        assertTrue(responses.get(0).getBody(), responses.get(0).getBody().contains("500"));

        // a refused connection is retried, then handed on as 999
        ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        // Binding to port 0 takes a free port, and closing the socket leaves nothing listening
        // there, so connecting to it is refused.
        closed.close();
        // Points the singleton at that port and allows one retry; the first backend is still
        // stopped in tearDown.
        configure("mob-1", "http://127.0.0.1:" + closed.getLocalPort()).setNetworkMaxRetries(1);
        client = new ApiClient();
        client.addResponseListener((request, response) -> responses.add(response));
        client.sendEvent(new TrackEvent(TrackType.ACCOUNT_LOGIN));
        awaitQueue(client);

        // Index 1 belongs to this second client, since the 500 failure from the first client is at
        // index 0.
        assertEquals(999, responses.get(1).getStatusCode());
    }
}
