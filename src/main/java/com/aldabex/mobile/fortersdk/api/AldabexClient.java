/*
 * Process-wide singleton holding the context and configuration that init sets, which other classes
 * read back; until init runs, both getters return null.
 */
package com.aldabex.mobile.fortersdk.api;

import android.content.Context;

import com.aldabex.mobile.fortersdk.models.AldabexSDKConfiguration;
import com.aldabex.mobile.fortersdk.network.ApiClient;

public class AldabexClient {
  private static final AldabexClient instance = new AldabexClient();

  private volatile Context context;
  private volatile AldabexSDKConfiguration configuration;

  private AldabexClient() {
  }

  public static AldabexClient getInstance() {
    return instance;
  }

  public void init(Context context, AldabexSDKConfiguration configuration) {
    // Stores the application context rather than the caller's, so a passed-in Activity is not
    // retained; context must not be null or this line throws.
    this.context = context.getApplicationContext();
    this.configuration = configuration;
    ApiClient.configure(configuration);
  }

  public AldabexSDKConfiguration getCurrentConfiguration() {
    return configuration;
  }

  public Context getContext() {
    return context;
  }
}
