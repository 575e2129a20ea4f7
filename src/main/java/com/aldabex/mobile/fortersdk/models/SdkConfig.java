/*
 * Parses the remote config JSON into one EventConfig per event type; getEventConfig returns null
 * for any type that is not listed.
 */
package com.aldabex.mobile.fortersdk.models;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * The remote config, e.g.
 * {"events":{"app/active":{"disabled":false,"allow":["applicationsInfo"],"block":["accounts"]}}}
 */
public class SdkConfig {
  private final Map<String, EventConfig> events = new HashMap<>();

  public SdkConfig() {
  }

  public SdkConfig(String json) throws JSONException {
    JSONObject eventsJson = new JSONObject(json).optJSONObject("events");
    // Without an events object the map stays empty, so every lookup returns null.
    if (eventsJson == null) {
      return;
    }
    for (String type : eventsJson.keySet()) {
      // Throws JSONException when an event entry is not an object; a missing disabled flag reads
      // as false.
      JSONObject eventJson = eventsJson.getJSONObject(type);
      events.put(type, new EventConfig(eventJson.optBoolean("disabled"),
          toSet(eventJson.optJSONArray("allow")), toSet(eventJson.optJSONArray("block"))));
    }
  }

  private static Set<String> toSet(JSONArray array) throws JSONException {
    Set<String> set = new HashSet<>();
    // A missing array yields an empty set, so the EventConfig sets built here are never null.
    for (int i = 0; array != null && i < array.length(); i++) {
      set.add(array.getString(i));
    }
    return set;
  }

  public EventConfig getEventConfig(String eventType) {
    return events.get(eventType);
  }
}
