/*
 * Runs the SDK end to end against a local AldabexBackend. The backend serves a remote config that
 * allows applicationsInfo. The test initializes AldabexClient and fetches that config through
 * ConfigFetcher into ConfigProvider. It then sends a connect event, a sensors event, a track
 * event, a navigation event, a generic analytics request and an error report, and prints every
 * request the backend recorded. The config is stored before any event is populated, because the
 * app/active test shows that populate applies whatever ConfigProvider holds at that moment.
 */
package com.aldabex.mobile.fortersdk.network;

import android.app.Application;

import com.aldabex.backend.AldabexBackend;
import com.aldabex.mobile.fortersdk.api.AldabexClient;
import com.aldabex.mobile.fortersdk.api.AldabexClientProxy;
import com.aldabex.mobile.fortersdk.events.AppActiveEvent;
import com.aldabex.mobile.fortersdk.events.AppSensorsEvent;
import com.aldabex.mobile.fortersdk.events.NavigationEvent;
import com.aldabex.mobile.fortersdk.events.TrackEvent;
import com.aldabex.mobile.fortersdk.models.AldabexSDKConfiguration;
import com.aldabex.mobile.fortersdk.models.TrackType;
import com.aldabex.mobile.fortersdk.utils.ConfigProvider;
import com.aldabex.mobile.fortersdk.utils.NavigationUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// Example: the SDK against the backend stand-in, on the device that Robolectric presents
@RunWith(RobolectricTestRunner.class)
public class AldabexSdkExample {

    @Test
    public void run() throws Exception {
        Application context = RuntimeEnvironment.getApplication();
        AldabexBackend backend = new AldabexBackend();
        backend.setConfig("{\"events\":{\"app/active\":{\"allow\":[\"applicationsInfo\"]}}}");

        AldabexSDKConfiguration configuration = new AldabexSDKConfiguration("example-site", "mobile-1");
        configuration.setCurrentAccountId("account-1");
        configuration.setBaseApiUrl(backend.getUrl() + "/api");
        configuration.setErrorReportingUrl(backend.getUrl() + "/error");
        AldabexClient.getInstance().init(context, configuration);

        // %SID% is filled with the site id, so the fetch hits the backend's
        // /mob/<siteId>/prop.json route, which answers but is not recorded.
        ConfigFetcher.setConfigUrl(backend.getUrl() + "/mob/%SID%/prop.json?");
        ConfigProvider.setSdkConfig(new ConfigFetcher().fetchConfig(configuration.getSiteId(),
                NavigationUtils.getInstallationId(context)));

        ApiClient client = new ApiClient();
        AppActiveEvent active = new AppActiveEvent();
        active.populate(context);
        client.sendConnectEvent(active);
        AppSensorsEvent sensors = new AppSensorsEvent();
        sensors.populate(context);
        client.sendEvent(sensors);
        client.sendEvent(new TrackEvent(TrackType.ACCOUNT_ID_ADDED, "signed in"));
        client.sendSuffixedEvent(new NavigationEvent("screen", new JSONObject().put("name", "checkout")));
        client.sendGenericAnalytics(backend.getUrl() + "/analytics/%SID%/%MID%?g=%GID%", context);
        AldabexClientProxy.getInstance().sendError("Example error", "details of the example error");

        // Polls every 50 ms, at most 200 times, which is about ten seconds, until six requests are
        // recorded: the five client sends plus the error report sent through the proxy.
        for (int i = 0; i < 200 && backend.getReceived().size() < 6; i++) {
            Thread.sleep(50);
        }
        // Also waits for the client's own queue to drain, and fails the run if it does not.
        ApiClientTest.awaitQueue(client);
        for (AldabexBackend.Received received : backend.getReceived()) {
            System.out.println(received + "\n");
        }
        backend.stop();
    }
}
