/*
 * Creates HttpURLConnections for the SDK's GET and POST requests with shared timeouts, a JSON
 * content type and optional per-request headers. The connect timeout is read once from the current
 * configuration when the factory is built, while the GZIP choice for POST is read each time a POST
 * connection is created. Connections are returned configured but not yet connected, so callers
 * still write bodies and read responses.
 */
package com.aldabex.mobile.fortersdk.network;

import com.aldabex.mobile.fortersdk.api.AldabexClient;
import com.aldabex.mobile.fortersdk.models.AldabexSDKConfiguration;
import com.aldabex.mobile.fortersdk.utils.SDKLogger;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

class ConnectionFactory {
    private static final String LOG_TAG = "ConnectionFactory";
    /**
     * The read timeout is fixed at 20 seconds; the 15-second connect default applies only when no
     * configuration exists at construction.
     */
    private static final int READ_TIMEOUT_MS = 20 * 1000;
    private int connectTimeout = 15 * 1000;

    ConnectionFactory() {
        AldabexSDKConfiguration configuration = AldabexClient.getInstance().getCurrentConfiguration();
        if (configuration != null) {
            connectTimeout = configuration.getNetworkInitialSocketTimeout();
        }
    }

    /**
     * Returns false when no headers are given or one cannot be set.
     */
    private boolean applyHeaders(HttpURLConnection connection, Map<String, String> headers) {
        if (headers == null) {
            return false;
        }

        try {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                // Runs after the default Content-Type was set, so a caller-supplied Content-Type
                // replaces it.
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            return true;
        } catch (Exception ex) {
            SDKLogger.logError(LOG_TAG, "Failed setting headers from map ", ex);
        }

        return false;
    }

    private HttpURLConnection openConnection(final String url) throws IOException {
        URL requestUrl = new URL(url);
        HttpURLConnection connection = (HttpURLConnection) requestUrl.openConnection();

        connection.setConnectTimeout(connectTimeout);
        connection.setReadTimeout(READ_TIMEOUT_MS);
        connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");

        connection.setDoInput(true);

        return connection;
    }

    public HttpURLConnection createPostConnection(String url) throws IOException {
        return createPostConnection(url, null);
    }

    public HttpURLConnection createPostConnection(String url, Map<String, String> headers) throws IOException {
        HttpURLConnection connection = openConnection(url);

        applyHeaders(connection, headers);

        connection.setRequestMethod("POST");
        connection.setDoOutput(true);

        AldabexSDKConfiguration configuration = AldabexClient.getInstance().getCurrentConfiguration();
        if (configuration != null) {
            if (configuration.isGZIPEnabled()) {
                connection.setRequestProperty("Content-Encoding", "gzip");
                // A chunk length of 0 lets HttpURLConnection pick its default chunk size, so the
                // body streams without a declared length.
                connection.setChunkedStreamingMode(0);
            }
        }

        return connection;
    }

    public HttpURLConnection createGetConnection(String url) throws IOException {
        return createGetConnection(url, null);
    }

    public HttpURLConnection createGetConnection(String url, Map<String, String> headers) throws IOException {
        HttpURLConnection connection = openConnection(url);

        // GET connections keep the default JSON Content-Type and input enabled, with no output
        // stream.
        applyHeaders(connection, headers);

        return connection;
    }
}
