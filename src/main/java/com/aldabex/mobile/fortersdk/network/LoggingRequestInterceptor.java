/*
 * Logs each outgoing request's URL, headers and, for POST requests, body at verbose level, passing
 * URL and body through truncate with a limit of 250. It never rewrites the request.
 */
package com.aldabex.mobile.fortersdk.network;

import com.aldabex.mobile.fortersdk.models.INetworkRequestInterceptor;
import com.aldabex.mobile.fortersdk.network.requests.PostRequest;
import com.aldabex.mobile.fortersdk.network.requests.Request;
import com.aldabex.mobile.fortersdk.utils.NavigationUtils;
import com.aldabex.mobile.fortersdk.utils.SDKLogger;

public class LoggingRequestInterceptor implements INetworkRequestInterceptor {
    private static final String LOG_TAG = "AldabexAPIClient";

    @Override
    public Request interceptRequest(Request request) {
        String url = request.getUrl();
        // String.valueOf accepts a null header map and logs "null".
        String headers = String.valueOf(request.getHeaders());

        SDKLogger.logVerbose(LOG_TAG, "Queueing Request to "
                + NavigationUtils.truncate(url, 250) + " \n");
        SDKLogger.logVerbose(LOG_TAG, "Headers: \n" + headers);

        if (request instanceof PostRequest) {
            final String body = ((PostRequest) request).getBody();
            final String logString = NavigationUtils.truncate(body, 250);
            SDKLogger.logVerbose(LOG_TAG, "\n Body: \n" + logString);
        }

        // Returning null makes ApiClient keep the original request and ask the next interceptor.
        return null;
    }
}
