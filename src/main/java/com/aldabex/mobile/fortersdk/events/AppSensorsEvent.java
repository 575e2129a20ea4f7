/*
 * Builds a sensors event. populate adds the sensor list and camera info, each gated by a
 * PropertyFilter built from this event type's config, and it skips both when that config is
 * disabled. The getters hand out copies of the data: toJSON wraps a copy with the type, and
 * toCacheableJSON removes the sensor list from its copy.
 */
package com.aldabex.mobile.fortersdk.events;

import android.content.Context;

import com.aldabex.mobile.fortersdk.api.AldabexClientProxy;
import com.aldabex.mobile.fortersdk.interfaces.IAldabexCacheableEvent;
import com.aldabex.mobile.fortersdk.models.AldabexEventTypes;
import com.aldabex.mobile.fortersdk.models.EventConfig;
import com.aldabex.mobile.fortersdk.models.PropertyFilter;
import com.aldabex.mobile.fortersdk.utils.ConfigProvider;
import com.aldabex.mobile.fortersdk.utils.DeviceUtils;
import com.aldabex.mobile.fortersdk.utils.SDKLogger;

import org.json.JSONException;
import org.json.JSONObject;

public class AppSensorsEvent implements IAldabexCacheableEvent {

    private static final String eventType = AldabexEventTypes.SENSORS;


    private JSONObject eventData;

    /**
     * Epoch milliseconds; every constructor overwrites this -1 initializer.
     */
    private long timestamp = -1;

    public AppSensorsEvent() {
        this(System.currentTimeMillis());
    }

    public AppSensorsEvent(long timestamp) {
        this(timestamp, new JSONObject());
    }

    /**
     * The passed object is kept as is, so populate writes into the caller's instance.
     */
    public AppSensorsEvent(long timestamp, JSONObject eventData) {
        this.timestamp = timestamp;
        this.eventData = eventData;
    }

    /**
     * Sets the timestamp in milliseconds for the event.
     * @param timestamp Unix/epoch timestamp of the event, in milliseconds.
     */
    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
    
    public void populate(Context context) {

        try {
            EventConfig config = ConfigProvider.getEventConfig( eventType );
            PropertyFilter propertyFilter = new PropertyFilter( config );

            // A null config, meaning this type has no entry, does not stop collection; only a
            // non-null, disabled config does.
            if( config != null && config.isDisabled() ) {
                return;
            }
            if (propertyFilter.isAllowed("sensors") )     { eventData.put("sensors", DeviceUtils.getSensors(context)); }
            if (propertyFilter.isAllowed("cameraInfo") )     { eventData.put("cameraInfo", DeviceUtils.getCameraInfo(context)); }

        } catch( Throwable t){
            // If getSensors throws, cameraInfo is never attempted, and any keys already put stay
            // in eventData.
            AldabexClientProxy.getInstance().sendError( String.format( "Failed generating event %s :" , eventType ), t.toString() );
        }

    }

    @Override
    public JSONObject getEventDataJSON() {
        JSONObject res = null;
        try {
            // clone the event data
            res = new JSONObject( eventData.toString());
        } catch( JSONException je ){
            AldabexClientProxy.getInstance().sendError( String.format(  "Failed converting to JSON event %s :", eventType ), je.toString() );
        }
        // Null when the string round trip fails, after the error has been reported.
        return res;
    }

    @Override
    public String getEventType() {
        return eventType;
    }
    
    @Override 
    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public JSONObject toCacheableJSON() {
        JSONObject res = getEventDataJSON();

        // Only the sensors key is removed, so cameraInfo stays in the cacheable form.
        res.remove("sensors");
        return res;
    }

    @Override
    public JSONObject toJSON() {
        JSONObject res = new JSONObject();
        try {
            res.put("type", getEventType());
            res.put("data", getEventDataJSON());
        } catch( JSONException je )
        {
            // The object is still returned on failure, possibly without its data key.
            SDKLogger.logError(getClass().toString(), "Error while creating JSON");
        }

        return res;
    }
}
