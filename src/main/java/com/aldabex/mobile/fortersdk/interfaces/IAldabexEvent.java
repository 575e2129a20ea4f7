/*
 * Shared contract for SDK events: a type, a timestamp, a data payload and a full JSON form.
 */
package com.aldabex.mobile.fortersdk.interfaces;

import org.json.JSONObject;

public interface IAldabexEvent {
  public String getEventType();

  public long getTimestamp();

  public JSONObject getEventDataJSON();

  public JSONObject toJSON();
}
