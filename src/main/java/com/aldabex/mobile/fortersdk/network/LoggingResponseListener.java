/*
 * Logs each response it receives: the request URL and status code at info level, then the response
 * body at verbose level.
 */
package com.aldabex.mobile.fortersdk.network;

import com.aldabex.mobile.fortersdk.interfaces.INetworkResponseListener;
import com.aldabex.mobile.fortersdk.network.requests.Request;
import com.aldabex.mobile.fortersdk.utils.SDKLogger;

public class LoggingResponseListener implements INetworkResponseListener {
    private static final String LOG_TAG = "LoggingResponseListener";

    @Override
    public void onResponse(Request request, NetworkResponse networkResponse) {
        SDKLogger.logInfo(LOG_TAG, "\nRequest to [" + request.getUrl() + "] \n got response code from the server: " + networkResponse.getStatusCode());

        String message = networkResponse.getBody();
        SDKLogger.logVerbose(LOG_TAG, "Server response: " + message + "\n");
    }
}
