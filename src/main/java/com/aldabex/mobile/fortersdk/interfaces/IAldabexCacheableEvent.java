package com.aldabex.mobile.fortersdk.interfaces;

import org.json.JSONObject;

public interface IAldabexCacheableEvent extends IAldabexEvent {
  /**
   * Returns the event data without the values that change between runs.
   */
  public JSONObject toCacheableJSON();
}
