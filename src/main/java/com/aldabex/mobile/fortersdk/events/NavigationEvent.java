/*
 * Navigation event whose JSON type is the shared NAVIGATION type joined to a caller-given subtype,
 * with the caller's data object passed through as the payload.
 */
package com.aldabex.mobile.fortersdk.events;

import com.aldabex.mobile.fortersdk.interfaces.IAldabexEvent;
import com.aldabex.mobile.fortersdk.models.AldabexEventTypes;
import com.aldabex.mobile.fortersdk.utils.SDKLogger;

import org.json.JSONException;
import org.json.JSONObject;

public class NavigationEvent implements IAldabexEvent {
    private final long timestamp;
    private final String subType;
    private final JSONObject data;

    public NavigationEvent(final String subType, final JSONObject data) {
        this.timestamp = System.currentTimeMillis();
        this.subType = subType;
        // Holds the caller's JSONObject itself, so later changes to it show up in getEventDataJSON
        // and toJSON.
        this.data = data;
    }

    public String getSubType() {
        return subType;
    }

    @Override
    public JSONObject getEventDataJSON() {
        return data;
    }

    @Override
    public String getEventType() {
        return AldabexEventTypes.NAVIGATION;
    }

    @Override
    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public JSONObject toJSON() {
        JSONObject json = new JSONObject();
        try {
            // Plain concatenation with no separator added, so any separator must already be in
            // NAVIGATION or subType; a null subType appends the text null.
            json.put("type", getEventType() + getSubType());
            json.put("data", getEventDataJSON());
        } catch (JSONException e) {
            SDKLogger.logError(getClass().toString(), "Error while creating JSON");
        }
        return json;
    }
}
