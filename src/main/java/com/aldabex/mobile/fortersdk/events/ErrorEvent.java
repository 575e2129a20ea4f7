/*
 * Event for an app error that carries a message and details under the fixed type app/error and is
 * stamped with the wall-clock time of construction; toJSON wraps the type and data together.
 */
package com.aldabex.mobile.fortersdk.events;

import com.aldabex.mobile.fortersdk.interfaces.IAldabexEvent;
import com.aldabex.mobile.fortersdk.utils.SDKLogger;

import org.json.JSONException;
import org.json.JSONObject;

public class ErrorEvent implements IAldabexEvent {
    private final static String EVENT_TYPE = "app/error";

    private final long timestamp;
    private final String message;
    private final String details;

    public ErrorEvent(final String message, final String details) {
        this.timestamp = System.currentTimeMillis();
        this.message = message;
        this.details = details;
    }

    @Override
    public JSONObject getEventDataJSON() {
        JSONObject json = new JSONObject();
        try {
            // org.json drops a key whose value is a Java null, so a null message or details is
            // simply absent from data.
            json.put("message", message);
            json.put("details", details);
        } catch (JSONException ignored) {
        }
        return json;
    }

    @Override
    public String getEventType() {
        return EVENT_TYPE;
    }

    @Override
    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public JSONObject toJSON() {
        JSONObject json = new JSONObject();
        try {
            // Produces the shape {"type":"app/error","data":{"message":...,"details":...}}.
            json.put("type", getEventType());
            json.put("data", getEventDataJSON());
        } catch (JSONException e) {
            SDKLogger.logError(getClass().toString(), "Error while creating JSON");
        }
        return json;
    }
}
