/*
 * Static holder for the current remote SdkConfig; lookups return null until one is set.
 */
package com.aldabex.mobile.fortersdk.utils;

import com.aldabex.mobile.fortersdk.models.EventConfig;
import com.aldabex.mobile.fortersdk.models.SdkConfig;

public class ConfigProvider {
  private static volatile SdkConfig sdkConfig;

  public static void setSdkConfig(SdkConfig config) {
    sdkConfig = config;
  }

  public static EventConfig getEventConfig(String eventType) {
    // Read once into a local so a concurrent setSdkConfig can't change it between the null check
    // and the call.
    SdkConfig config = sdkConfig;
    return config == null ? null : config.getEventConfig(eventType);
  }
}
