/*
 * Builds the payload of a track event: a track type plus optional free-text or JSON info, stamped
 * with a creation time. getEventDataJSON reads the remote event config for the track event type,
 * returns nothing when it is disabled, and otherwise writes each field only if the config's
 * property filter allows it. toJSON wraps that data with the type string. The six constructors
 * differ only in whether the caller supplies the timestamp (otherwise current epoch milliseconds)
 * and which kind of info, if any, is carried.
 */
package com.aldabex.mobile.fortersdk.events;

import com.aldabex.mobile.fortersdk.interfaces.IAldabexEvent;
import com.aldabex.mobile.fortersdk.models.AldabexEventTypes;
import com.aldabex.mobile.fortersdk.models.EventConfig;
import com.aldabex.mobile.fortersdk.models.PropertyFilter;
import com.aldabex.mobile.fortersdk.models.TrackType;
import com.aldabex.mobile.fortersdk.models.UniqueIds;
import com.aldabex.mobile.fortersdk.utils.ConfigProvider;
import com.aldabex.mobile.fortersdk.utils.SDKLogger;

import org.json.JSONException;
import org.json.JSONObject;

public class TrackEvent implements IAldabexEvent {
    private final static String EVENT_TYPE = AldabexEventTypes.TRACK;

    private long timestamp = -1;
    private TrackType trackType;
    private String trackInfoText = null;
    private JSONObject trackInfoJson = null;

    public TrackEvent(final long timestamp, final TrackType trackType) {
        this.timestamp = timestamp;
        this.trackType = trackType;
    }

    /**
     * The text and JSON forms are mutually exclusive; this constructor clears the JSON form so
     * getEventDataJSON picks the text.
     */
    public TrackEvent(final long timestamp, final TrackType trackType, final String trackInfoText) {
        this.timestamp = timestamp;
        this.trackType = trackType;
        this.trackInfoText = trackInfoText;
        this.trackInfoJson = null;
    }

    /**
     * Clears the text form so getEventDataJSON sends this JSON object as trackInfo.
     */
    public TrackEvent(final long timestamp, final TrackType trackType, final JSONObject trackInfoJson) {
        this.timestamp = timestamp;
        this.trackType = trackType;
        this.trackInfoJson = trackInfoJson;
        this.trackInfoText = null;
    }

    public TrackEvent(final TrackType trackType) {
        this(System.currentTimeMillis(), trackType);
    }

    public TrackEvent(final TrackType trackType, final String trackInfoText) {
        this(System.currentTimeMillis(), trackType, trackInfoText);
    }

    public TrackEvent(final TrackType trackType, final JSONObject trackInfoJson) {
        this(System.currentTimeMillis(), trackType, trackInfoJson);
    }

    public TrackType getTrackType() {
        return trackType;
    }

    public void setTrackType(final TrackType trackType) {
        this.trackType = trackType;
    }

    @Override
    public JSONObject getEventDataJSON() {
        JSONObject json = new JSONObject();

        try {
            final EventConfig config = ConfigProvider.getEventConfig(EVENT_TYPE);
            final PropertyFilter propFilter = new PropertyFilter(config);

            // A disabled config yields an empty object rather than null, so toJSON still sends the
            // type with empty data.
            if (config != null && config.isDisabled()) {
                return json;
            }

            if (propFilter.isAllowed("trackInfo")) {
                // trackInfo is written only when exactly one form is set; the constructors without
                // info leave both null, so no trackInfo key appears.
                if (trackInfoJson != null && trackInfoText == null) {
                    json.put("trackInfo", trackInfoJson);
                } else if (trackInfoJson == null && trackInfoText != null) {
                    json.put("trackInfo", trackInfoText);
                }
            }
            if (propFilter.isAllowed("trackType")) {
                json.put("trackType", trackType);
            }

            // Unique ids are collected only for ACCOUNT_ID_ADDED events, and only if the filter
            // also allows them.
            if (propFilter.isAllowed("unique_ids") && trackType == TrackType.ACCOUNT_ID_ADDED) {
                json.put("unique_ids", UniqueIds.collect());
            }

        } catch (Throwable ignored) {
        }

        // Any failure in config lookup or id collection is swallowed, so the object may hold only
        // the keys written before the failure.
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
            json.put("type", getEventType());
            // Data is rebuilt on every call, so a config change between calls changes what is
            // sent.
            json.put("data", getEventDataJSON());
        } catch (JSONException e) {
            SDKLogger.logError(getClass().toString(), "Error while creating JSON");
        }
        return json;
    }
}
