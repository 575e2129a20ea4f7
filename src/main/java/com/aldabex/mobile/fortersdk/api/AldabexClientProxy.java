/*
 * Error-reporting entry point: sendError always logs, and forwards an ErrorEvent through one
 * lazily created ApiClient only once AldabexClient holds a configuration.
 */
package com.aldabex.mobile.fortersdk.api;

import com.aldabex.mobile.fortersdk.events.ErrorEvent;
import com.aldabex.mobile.fortersdk.network.ApiClient;
import com.aldabex.mobile.fortersdk.utils.SDKLogger;

public class AldabexClientProxy {
  private static final String LOG_TAG = "AldabexClientProxy";
  private static final AldabexClientProxy instance = new AldabexClientProxy();

  private ApiClient apiClient;

  private AldabexClientProxy() {
  }

  public static AldabexClientProxy getInstance() {
    return instance;
  }

  public void sendError(String message, String details) {
    SDKLogger.logError(LOG_TAG, message + " " + details);
    // Before init there is no configuration, so the error is only logged.
    if (AldabexClient.getInstance().getCurrentConfiguration() != null) {
      getApiClient().reportError(new ErrorEvent(message, details));
    }
  }

  /**
   * Synchronized so concurrent first calls create a single ApiClient.
   */
  private synchronized ApiClient getApiClient() {
    if (apiClient == null) {
      apiClient = new ApiClient();
    }
    return apiClient;
  }
}
