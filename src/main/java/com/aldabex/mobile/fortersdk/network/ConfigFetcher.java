/*
 * Downloads the remote SDK configuration for a site with GET requests, retrying after non-success
 * responses or exceptions. fetchConfig fills defaults for missing ids and starts a countdown of
 * three attempts. Each attempt fills the URL template with site id, installation id, an
 * epoch-minute bucket, the remaining retry count and a fresh random seed. When the count reaches
 * zero an empty SdkConfig is returned, so callers always get an object.
 */
package com.aldabex.mobile.fortersdk.network;

import android.text.TextUtils;

import com.aldabex.mobile.fortersdk.models.SdkConfig;
import com.aldabex.mobile.fortersdk.utils.SDKLogger;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.UUID;

public class ConfigFetcher {
    private static final String LOG_TAG = "ftrCF";
    /**
     * "#" prints the epoch-minute value as a whole number with no decimal part.
     */
    private static final DecimalFormat timeBucketFormat = new DecimalFormat("#");
    private static String configUrl = "https://%SID%.cdn.sdk-vendor.example/mob/%SID%/prop.json?";

    public ConfigFetcher() {
        timeBucketFormat.setRoundingMode(RoundingMode.UP);
    }

    private SdkConfig fetchWithRetries(final String siteId, final String installationId, final HttpConnector connector, final int retries) {
        HttpConnector.OpenConnection connection = null;
        try {

            // With MAX_RETRIES 3 the attempts run with 3, 2 and 1, so at most three requests are
            // made before the empty config.
            if (retries <= 0) {
                return new SdkConfig(); // empty config
            }

            // Integer division turns milliseconds into whole minutes, e.g. 1,700,000,030,000 ms
            // gives 28,333,333.
            String timeBucket = timeBucketFormat.format(System.currentTimeMillis() / (60 * 1000L)); //get epoch minutes
            String requestId = UUID.randomUUID().toString();

            StringBuilder url = new StringBuilder(configUrl)
                    .append("t=%TS%&s=%BS%&u=%UID%&r=%RT%&seed=%SEED%&bn=%BNUMBER%");

            String endpoint = url.toString()
                    .replace("%SID%", siteId)
                    .replace("%UID%", installationId)
                    .replace("%TS%", timeBucket)
                    .replace("%RT%", String.valueOf(retries))
                    .replace("%BS%", "e259ec08a3072cacd63379b229454c1e")
                    .replace("%BNUMBER%", String.valueOf(59))
                    .replace("%BNAME%", "2.1.3")
                    .replace("%SEED%", requestId);

            SDKLogger.logInfo(LOG_TAG, "Fetching conf from URL: " + endpoint);

            connection = connector.openGet(endpoint, null);
            NetworkResponse networkResponse = new NetworkResponse(connection.urlConnection);

            if (networkResponse.isSuccess()) {
                return new SdkConfig(networkResponse.getBody());
            } else {
                return fetchWithRetries(siteId, installationId, connector, retries - 1);
            }
        } catch (Throwable t) {
            // After a logged exception the finally block closes the connection and control falls
            // through to the retry below.
            SDKLogger.logError(LOG_TAG, "Failed to fetch configuration", t);
        } finally {
            NetworkHelper.closeQuietly(connection);
        }

        return fetchWithRetries(siteId, installationId, connector, retries - 1);
    }

    public static void setConfigUrl(String url) {
        // A replacement must keep the placeholders it needs and end so the appended query string
        // stays valid, as the default ends in "?".
        configUrl = url;
    }

    public SdkConfig fetchConfig(String siteId, String installationId) {

        if (TextUtils.isEmpty(siteId)) {
            // Missing ids get fixed fallback values so the template never keeps %SID% or %UID%
            // unreplaced.
            siteId = "deadbeefcafe";
        }

        if (TextUtils.isEmpty(installationId)) {
            installationId = "null";
        }

        HttpConnector connector = new HttpConnector(new ConnectionFactory());

        final int MAX_RETRIES = 3;
        return fetchWithRetries(siteId, installationId, connector, MAX_RETRIES);
    }

}
