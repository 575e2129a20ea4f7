/*
 * Turns SDK events into HTTP requests and queues them on a NetworkHelper. Each send path first
 * enriches the event JSON with mobile id, account id, event and send timestamps, which also
 * refreshes the cached configuration field. queueRequest then optionally compresses the JSON,
 * picks GET with query parameters or POST with a body, attaches default headers and runs the
 * interceptor chain before enqueueing. Responses to every request go to one dispatching listener
 * that fans out to the registered listeners, a logging listener among them. Base and error URLs
 * are static and come from configure, so until it runs built URLs start with "/".
 */
package com.aldabex.mobile.fortersdk.network;

import android.content.Context;

import com.aldabex.mobile.fortersdk.api.AldabexClient;
import com.aldabex.mobile.fortersdk.events.AppActiveEvent;
import com.aldabex.mobile.fortersdk.events.NavigationEvent;
import com.aldabex.mobile.fortersdk.integrationkit.AldabexIntegrationUtils;
import com.aldabex.mobile.fortersdk.interfaces.IAldabexEvent;
import com.aldabex.mobile.fortersdk.interfaces.INetworkResponseListener;
import com.aldabex.mobile.fortersdk.models.AldabexSDKConfiguration;
import com.aldabex.mobile.fortersdk.models.INetworkRequestInterceptor;
import com.aldabex.mobile.fortersdk.network.requests.GetRequest;
import com.aldabex.mobile.fortersdk.network.requests.PostRequest;
import com.aldabex.mobile.fortersdk.network.requests.Request;
import com.aldabex.mobile.fortersdk.utils.Compressor;
import com.aldabex.mobile.fortersdk.utils.NavigationUtils;
import com.aldabex.mobile.fortersdk.utils.SDKLogger;

import java.net.IDN;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiClient {
    private static final String LOG_TAG = "AldabexAPIClient";
    private static String baseApiUrl = "";
    private static String errorReportingUrl = "";

    private NetworkHelper transport;
    private Map<String, String> defaultHeaders;
    private AldabexSDKConfiguration configuration = null;
    private List<INetworkResponseListener> responseListeners;
    private List<INetworkRequestInterceptor> requestInterceptors;
    /**
     * Every request gets this one listener, so adding or removing a listener also affects
     * responses to requests already queued.
     */
    private INetworkResponseListener dispatchingListener = new INetworkResponseListener() {
        @Override
        public void onResponse(Request request, NetworkResponse networkResponse) {
            Iterator<INetworkResponseListener> iterator = responseListeners.iterator();
            while (iterator.hasNext()) {
                INetworkResponseListener currentListener = iterator.next();
                currentListener.onResponse(request, networkResponse);
            }
        }
    };

    public ApiClient() {
        this(new NetworkHelper());
    }

    private ApiClient(final NetworkHelper networkHelper) {
        transport = networkHelper;

        requestInterceptors = new ArrayList<>();
        responseListeners = new ArrayList<>();

        // If no configuration exists yet the header map stays empty until refreshHeaders is called
        // again.
        refreshHeaders();

        // Add interceptor/listener for logging:
        requestInterceptors.add(new LoggingRequestInterceptor());
        responseListeners.add(new LoggingResponseListener());
    }

    private Request buildUrlRequest(final String eventType, String baseUrl, final JSONObject json) {
        // Used for forced GET: the whole event JSON, possibly the compressed wrapper, becomes
        // query parameters on the URL.
        String url = NavigationUtils.appendQueryParams(baseUrl, json);
        return new GetRequest(url, getResponseListener());
    }

    private String buildUrl(final RequestType type) {
        // For example CONNECT produces baseApiUrl, then "/", then the path segment NavigationUtils
        // derives from "CONNECT".
        StringBuilder sb = new StringBuilder(baseApiUrl)
                .append("/")
                .append(NavigationUtils.toPathSegment(type.toString()));

        return sb.toString();
    }

    /**
     * Returns a mobile id usable inside a host name, falling back in order: configured uid, device
     * UID unless it is "failure" or invalid, installation GUID, then the literal "error-no-ids";
     * an exception along the way gives "error-ex".
     */
    public static String getHostSafeMobileUid(final AldabexSDKConfiguration config, final Context ctx) {

        String mobileId = config.getMobileUid();
        try {

            if (isInvalidHost(mobileId)) {
                mobileId = AldabexIntegrationUtils.getDeviceUID(ctx);
                if (mobileId.equals("failure")
                        || isInvalidHost(mobileId)) {
                    mobileId = AldabexIntegrationUtils.getInstallationGUID(ctx);
                    if (mobileId == null || isInvalidHost(mobileId)) {
                        mobileId = "error-no-ids";
                    }
                }
            }
        } catch (Exception ex) {
            SDKLogger.logInfo(LOG_TAG, "getHostSafeMobileUid: " + ex.getMessage());
            mobileId = "error-ex";
        }

        return mobileId;
    }

    private JSONObject compressEvent(JSONObject jsonObject) {
        JSONObject wrapper;
        try {
            wrapper = new JSONObject();

            String stringData = jsonObject.toString();

            String compressedData = Compressor.compress(stringData);

            wrapper.put("data", compressedData);
            wrapper.put("type", "enc");

            String mobileUID = configuration.getMobileUid();

            // The signature input is the site id followed by the compressed length, e.g. site id
            // "abc" with 120 compressed characters gives "abc120".
            String signature = configuration.getSiteId() + compressedData.length();

            wrapper.put("signature", NavigationUtils.computeSignature(signature));
            wrapper.put("mobileUID", NavigationUtils.toJsonValue(mobileUID));

            return wrapper;
        } catch (Exception ex) {
            SDKLogger.logError(LOG_TAG, "Failed to compress event data", ex);
        }
        // On any failure the original uncompressed JSON is sent instead of the wrapper.
        return jsonObject;
    }

    private void interceptAndEnqueue(final Request req) {
        Request newRequest = null;

        try {
            Iterator<INetworkRequestInterceptor> iterator = requestInterceptors.iterator();
            while (iterator.hasNext()) {
                INetworkRequestInterceptor currentInterceptor = iterator.next();
                if (currentInterceptor != null) {
                    // The first interceptor returning a non-null request replaces the original and
                    // stops the chain; the logging interceptor returns null, so it only logs and
                    // later interceptors still run.
                    newRequest = currentInterceptor.interceptRequest(req);
                    if (newRequest != null) {
                        SDKLogger.logInfo(LOG_TAG, "Intercepted request. Current URL: " + newRequest.getUrl());
                        break;
                    }
                }
            }
        } catch (Exception ex) {
            SDKLogger.logError(LOG_TAG, "Could not intercept request. Ex: " + ex.getMessage());
        }

        // If interception throws, any replacement found before the exception, or else the
        // original, is still enqueued.
        transport.enqueue(newRequest != null ? newRequest : req);
    }

    public static void configure(AldabexSDKConfiguration conf) {
        baseApiUrl = conf.getBaseApiUrl();
        errorReportingUrl = conf.getErrorReportingUrl();
    }

    // The mobile UID is used inside host names, so it must pass IDN conversion
    private static boolean isInvalidHost(String mobileId) {
        try {
            // STD3 rules reject labels with ASCII characters other than letters, digits and
            // hyphens, such as spaces or underscores, which makes getHostSafeMobileUid fall back.
            IDN.toASCII(mobileId, IDN.USE_STD3_ASCII_RULES);
        } catch (Exception ex) {
            return true;
        }

        return false;
    }

    private Request buildBodyRequest(final String eventType, final String url, final JSONObject json) {
        return new PostRequest(url, json, getResponseListener());
    }

    private JSONObject appendMandatoryFields(final IAldabexEvent event) {
        JSONObject json = event.toJSON();
        try {
            // Refreshes the cached configuration that queueRequest and compressEvent read, so each
            // send path calls this before queueRequest.
            configuration = AldabexClient.getInstance().getCurrentConfiguration();
            json.put("mobileUID", NavigationUtils.toJsonValue(configuration.getMobileUid()));
            json.put("accountID", NavigationUtils.toJsonValue(configuration.getCurrentAccountId()));
            // Both times are sent as decimal strings: timestamp is when the event was created,
            // sentTS when it is queued.
            json.put("timestamp", Long.toString(event.getTimestamp()));
            json.put("sentTS", Long.toString(System.currentTimeMillis()));

        } catch (JSONException e) {
            SDKLogger.logInfo(LOG_TAG, "Failed (JSONException) to append mandatory data to event");
        }

        return json;
    }

    private boolean queueRequest(final String eventType, final String url, JSONObject json) {
        try {

            // Compression runs before the GET or POST choice, so forced GET requests carry the
            // wrapper fields in the query string.
            if (configuration.shouldCompressEvents()) {
                json = compressEvent(json);
            }
            Request req;

            if (configuration.shouldForceGETRequests()) {
                req = buildUrlRequest(eventType, url, json);
            } else {
                req = buildBodyRequest(eventType, url, json);
            }

            // These headers come from the last refreshHeaders call, not from the configuration
            // just read in appendMandatoryFields.
            if (defaultHeaders != null) {
                req.setHeaders(defaultHeaders);
            }

            interceptAndEnqueue(req);

            return true;
        } catch (Exception e) {
            // Returns false on any exception while building or queueing; eventType is used only in
            // this log message.
            SDKLogger.logInfo(LOG_TAG, "Failed to create and queue request: " + eventType);
        }
        return false;
    }

    private INetworkResponseListener getResponseListener() {
        return dispatchingListener;
    }

    /**
     * Rebuilds the default headers from the current configuration; with no configuration the map
     * is empty, so no user agent or site headers are attached.
     */
    public void refreshHeaders() {
        Map<String, String> headers = new HashMap<>();

        configuration = AldabexClient.getInstance().getCurrentConfiguration();
        if (configuration != null) {
            headers.put("User-agent", configuration.getDefaultUserAgent());
            headers.put("x-aldabex-siteid", configuration.getSiteId());
            headers.put("x-aldabex-nativeapp", NavigationUtils.getNativeAppInfo());
        }
        defaultHeaders = headers;
    }

    void addResponseListener(final INetworkResponseListener listener) {
        responseListeners.add(listener);
    }

    void addRequestInterceptor(final INetworkRequestInterceptor interceptor) {
        requestInterceptors.add(interceptor);
    }

    public boolean sendConnectEvent(final AppActiveEvent event) {
        final String eventType = event.getEventType();
        final JSONObject json = appendMandatoryFields(event);
        final String url = buildUrl(RequestType.CONNECT);

        try {
            // localTime is added only for connect events, after the mandatory fields.
            json.put("localTime", NavigationUtils.getLocalTime());
        } catch (JSONException e) {
            SDKLogger.logInfo(LOG_TAG, "Failed (JSONException) to append localTime to event");
        }

        return queueRequest(eventType, url, json);
    }

    public boolean sendSuffixedEvent(final NavigationEvent event) {
        // The sub type only lengthens the type string used in the failure log; the URL is the same
        // data endpoint sendEvent uses.
        final String eventType = event.getEventType() + event.getSubType();
        final JSONObject json = appendMandatoryFields(event);
        final String url = buildUrl(RequestType.DATA);

        return queueRequest(eventType, url, json);
    }

    public boolean sendEvent(final IAldabexEvent event) {

        final String eventType = event.getEventType();
        final JSONObject json = appendMandatoryFields(event);
        final String url = buildUrl(RequestType.DATA);

        return queueRequest(eventType, url, json);
    }

    public boolean sendGenericAnalytics(final String url, final Context ctx) {

        try {
            // This local shadows the field, so this path neither refreshes the cached
            // configuration nor applies default headers, compression or forced GET.
            final AldabexSDKConfiguration configuration = AldabexClient.getInstance().getCurrentConfiguration();

            final String mobileUid = getHostSafeMobileUid(configuration, ctx);
            final String siteId = configuration.getSiteId();
            final String guid = NavigationUtils.getGuid();

            // Placeholders are replaced literally wherever they appear, e.g. each "%SID%" becomes
            // the site id.
            final String requestUrl = url
                    .replace("%SID%", siteId)
                    .replace("%MID%", mobileUid)
                    .replace("%GID%", guid);

            final Request req = new GetRequest(requestUrl, getResponseListener());
            interceptAndEnqueue(req);

            return true;
        } catch (final Exception e) {
            SDKLogger.logInfo(LOG_TAG, "Failed to create and queue request: " + "generic/analytics", e);
        }

        return false;
    }

    public int getQueueSize() {
        // Reports the transport's active count rather than a count kept here.
        return transport.getActiveCount();
    }

    void removeResponseListener(final INetworkResponseListener listener) {
        responseListeners.remove(listener);
    }

    void removeRequestInterceptor(final INetworkRequestInterceptor interceptor) {
        requestInterceptors.remove(interceptor);
    }

    public boolean reportError(final IAldabexEvent event) {
        final String eventType = event.getEventType();
        final JSONObject json = appendMandatoryFields(event);
        // Sent to the statically configured error URL rather than a path under baseApiUrl.
        final String url = errorReportingUrl;

        SDKLogger.logInfo(LOG_TAG, "Reporting error to server. ERROR DATA: \n" + event.getEventDataJSON());
        return queueRequest(eventType, url, json);
    }

    void clearRequestInterceptors() {
        requestInterceptors.clear();
    }

    void clearResponseListeners() {
        responseListeners.clear();
    }

    private enum RequestType {
        CONNECT,
        DATA
    }
}
