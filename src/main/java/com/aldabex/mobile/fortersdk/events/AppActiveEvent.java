/*
 * Builds an app-active event. populate fills a JSON object with device, app, network and SIM
 * properties, each gated by a PropertyFilter built from this event type's config, and it stops
 * early when that config is disabled. Errors during collection are reported through the client
 * proxy instead of being thrown. Every read returns a copy: getEventDataJSON clones the data,
 * toJSON wraps a clone with the type, and toCacheableJSON also strips fields such as uptime, local
 * times and free storage. Call populate before reading, or the data holds only what the
 * constructor was given.
 */
package com.aldabex.mobile.fortersdk.events;

import android.content.Context;
import android.os.SystemClock;

import com.aldabex.mobile.fortersdk.api.AldabexClient;
import com.aldabex.mobile.fortersdk.api.AldabexClientProxy;
import com.aldabex.mobile.fortersdk.integrationkit.EmulatorDetection;
import com.aldabex.mobile.fortersdk.interfaces.IAldabexCacheableEvent;
import com.aldabex.mobile.fortersdk.models.AldabexEventTypes;
import com.aldabex.mobile.fortersdk.models.AldabexSDKConfiguration;
import com.aldabex.mobile.fortersdk.models.EventConfig;
import com.aldabex.mobile.fortersdk.models.PropertyFilter;
import com.aldabex.mobile.fortersdk.utils.AppListUtils;
import com.aldabex.mobile.fortersdk.utils.ConfigProvider;
import com.aldabex.mobile.fortersdk.utils.DeviceUtils;
import com.aldabex.mobile.fortersdk.utils.NavigationUtils;
import com.aldabex.mobile.fortersdk.utils.SDKLogger;
import com.aldabex.mobile.fortersdk.utils.TelephonyUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class AppActiveEvent implements IAldabexCacheableEvent {

    private static final String eventType = AldabexEventTypes.APP_ACTIVE;


    /**
     * The mutable data that populate writes into; the getters hand out copies of it, never this
     * object itself.
     */
    private JSONObject eventData;

    /**
     * Epoch milliseconds; the -1 initializer never survives, since every constructor assigns the
     * field.
     */
    private long timestamp = -1;

    /**
     * Stamps the event with the current wall-clock time and an empty data object.
     */
    public AppActiveEvent() {
        this(System.currentTimeMillis());
    }

    public AppActiveEvent(long timestamp) {
        this(timestamp, new JSONObject());
    }

    /**
     * The given object is stored, not copied, so populate writes straight into the caller's
     * instance.
     */
    public AppActiveEvent(long timestamp, JSONObject eventData) {
        this.timestamp = timestamp;
        this.eventData = eventData;
    }

    /**
     * Sets the timestamp (in milliseconds) for the event.
     * @param timestamp Unix/epoch timestamp of the event, in milliseconds.
     */
    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * Adds the permitted properties in a fixed order. put overwrites existing keys, so a second
     * call refreshes values instead of duplicating them.
     */
    public void populate(Context context) {
        try {
            // config may be null when this type has no entry; only a non-null, disabled config
            // stops collection, and otherwise every property goes through the filter.
            EventConfig config = ConfigProvider.getEventConfig( eventType );
            PropertyFilter propertyFilter = new PropertyFilter( config );

            if( config != null && config.isDisabled() ) {
                return;
            }
            if( propertyFilter.isAllowed("deviceUID") ) {eventData.put("deviceUID", TelephonyUtils.getDeviceUid( context ));}
            // Filled from the same getDeviceUid call as deviceUID, so both keys carry the same
            // value.
            if( propertyFilter.isAllowed("deviceAppUID") )  {eventData.put("deviceAppUID", TelephonyUtils.getDeviceUid( context ));}
            if( propertyFilter.isAllowed("installationID") ){eventData.put("installationID", NavigationUtils.getInstallationId( context ));}
            // Not gated by the filter: the DRM id is added whenever the helper returns non-null.
            JSONObject drmDeviceId = DeviceUtils.getDrmDeviceId();
            if( drmDeviceId != null ){
                eventData.put("drmDeviceId", drmDeviceId);
            }
            if( propertyFilter.isAllowed("appVer") )        {eventData.put("appVer", NavigationUtils.getAppVersion( context ));}
            if( propertyFilter.isAllowed("appInfo") )       {eventData.put("appInfo", NavigationUtils.getAppInfo( context ));}
            if( propertyFilter.isAllowed("sdkVer") )        {eventData.put("sdkVer", NavigationUtils.getSdkVersion());}
            if( propertyFilter.isAllowed("locale") )        {eventData.put("locale", DeviceUtils.getLocale());}
            if( propertyFilter.isAllowed("networkType") )   {eventData.put("networkType", TelephonyUtils.getNetworkType( context ));}
            if( propertyFilter.isAllowed("isRoaming") )     {eventData.put("isRoaming", TelephonyUtils.isRoaming(context));}
            if( propertyFilter.isAllowed("networkCarrier") ){eventData.put("networkCarrier", TelephonyUtils.getCarrierName( context, true ));}
            if( propertyFilter.isAllowed("networkMcc") )    {eventData.put("networkMcc", TelephonyUtils.getMcc( context, true ));}
            if( propertyFilter.isAllowed("networkMnc") )    {eventData.put("networkMnc", TelephonyUtils.getMnc( context, true ));}
            if( propertyFilter.isAllowed("simCarrier") )    {eventData.put("simCarrier", TelephonyUtils.getCarrierName( context, false ));}
            if( propertyFilter.isAllowed("simMcc") )        {eventData.put("simMcc", TelephonyUtils.getMcc( context, false ));}
            if( propertyFilter.isAllowed("simMnc") )        {eventData.put("simMnc", TelephonyUtils.getMnc( context, false ));}
            if( propertyFilter.isAllowed("currency") )      {eventData.put("currency", DeviceUtils.getCurrency( context ));}
            // In org.json, putting a null value removes the key, so deviceType never appears in
            // the output even when it is allowed.
            if( propertyFilter.isAllowed("deviceType"))     {eventData.put("deviceType", null ); }
            if( propertyFilter.isAllowed("deviceName") )    {eventData.put("deviceName", "N/A");}
            // Milliseconds since boot, sent as a decimal string; for example, one hour of uptime
            // gives "3600000".
            if( propertyFilter.isAllowed("deviceUptime") )  {eventData.put("deviceUptime", Long.toString(SystemClock.elapsedRealtime())); }
            if( propertyFilter.isAllowed("deviceFirstBoot"))
                eventData.put("deviceFirstBoot", NavigationUtils.getFirstBootTime());
            if( propertyFilter.isAllowed("userFormatLocalTime")) {eventData.put("userFormatLocalTime", NavigationUtils.getUserFormatLocalTime());}
            if( propertyFilter.isAllowed("normalizedLocalTime")) {eventData.put("normalizedLocalTime", NavigationUtils.getNormalizedLocalTime());}
            if( propertyFilter.isAllowed("displayResolution")) {eventData.put("displayResolution", DeviceUtils.getDisplayResolution(context));}
            if( propertyFilter.isAllowed("availableStorageCapacity")) {eventData.put("availableStorageCapacity", Long.toString(DeviceUtils.getAvailableStorage()));}
            if( propertyFilter.isAllowed("totalStorageCapacity")) {eventData.put("totalStorageCapacity", Long.toString(DeviceUtils.getTotalStorage()));}
            if( propertyFilter.isAllowed("osVersion")) {eventData.put("osVersion", DeviceUtils.getOsVersion());}
            if( propertyFilter.isAllowed("osBuild")) {eventData.put("osBuild", DeviceUtils.getOsBuild());}
            if( propertyFilter.isAllowed("vendor")) {eventData.put("vendor", DeviceUtils.getVendor());}
            if( propertyFilter.isAllowed("platform")) {eventData.put("platform", DeviceUtils.getPlatform());}
            if( propertyFilter.isAllowed("defaultBrowser")) {eventData.put("defaultBrowser", DeviceUtils.getDefaultBrowser());}
            if( propertyFilter.isAllowed("romBuildInfo")) {eventData.put("romBuildInfo", DeviceUtils.getRomBuildInfo());}
            if( propertyFilter.isAllowed("isSimulator")) {eventData.put("isSimulator", EmulatorDetection.isEmulator());}
            if( propertyFilter.isAllowed("isJailbroken")){
                AldabexSDKConfiguration currentConfiguration = AldabexClient.getInstance().getCurrentConfiguration();
                Boolean isRooted = null;

                if( currentConfiguration != null )
                    isRooted = currentConfiguration.isRooted();
                // fall back to on-device detection unless the configuration already reports root
                if( isRooted == null || !isRooted ) {
                    isRooted = DeviceUtils.isRooted(context);
                }
                // The result is true whenever the configuration reports true; otherwise it is what
                // DeviceUtils.isRooted returns. For example, config false with a rooted device
                // gives true, and a missing config with an unrooted device gives false.
                eventData.put("isJailbroken", isRooted);
            }
            if( propertyFilter.isAllowed("isFirstRun")) {eventData.put("isFirstRun", NavigationUtils.isFirstRun(context));}
            if( propertyFilter.isAllowed("canInstallUnknownApps")) {eventData.put("canInstallUnknownApps", DeviceUtils.canInstallUnknownApps(context));}
            if( propertyFilter.isAllowed("ringtones")) {eventData.put("ringtones", DeviceUtils.getRingtones(context));}
            if( propertyFilter.isAllowed("usersInfo")) {eventData.put("usersInfo", DeviceUtils.getUsersInfo(context));}
            if( propertyFilter.isAllowed("accounts")) {eventData.put("accounts", DeviceUtils.getAccounts(context));}
            // Uses isExplicitlyAllowed rather than the isAllowed check used for every other
            // property here, so the app list follows a separate filter rule.
            if( propertyFilter.isExplicitlyAllowed("applicationsInfo")) {eventData.put("applicationsInfo", AppListUtils.getApplicationsInfo(context));}
            if( propertyFilter.isAllowed("enabledKeyboardsLanguages")) {
                String keyboardList = DeviceUtils.getEnabledKeyboardLanguages(context);
                // Lists shorter than 250 characters keep their full length, and longer ones are
                // cut to 249. The next line then drops the first character: a 300-character list
                // becomes 248 characters, and a 10-character list becomes 9. An empty list is sent
                // as "FAILURE".
                keyboardList = keyboardList.substring( 0, keyboardList.length() < 250 ? keyboardList.length() : 249 );
                eventData.put("enabledKeyboardsLanguages", keyboardList.length() > 0 ? keyboardList.substring(1) : "FAILURE");
            }
        } catch( Throwable t){
            // Collection stops at the first property that throws. Keys added before it stay in
            // eventData, so the event keeps partial data.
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
        // Null when the string round trip fails, after the error has been sent.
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
        // Works on a copy, so these removals leave eventData and later toJSON output untouched;
        // removing a key that was never added does nothing.
        JSONObject res = getEventDataJSON();

        res.remove("networkType");
        res.remove("deviceUptime");
        res.remove("deviceFirstBoot");
        res.remove("userFormatLocalTime");
        res.remove("normalizedLocalTime");
        res.remove("displayResolution");
        res.remove("availableStorageCapacity");
        res.remove("isFirstRun");

        return res;
    }

    @Override
    public JSONObject toJSON() {
        // A failed put is only logged, and the object is returned with whatever was set. If the
        // copy came back null, the data key is absent.
        JSONObject res = new JSONObject();

        try {
            res.put("type", getEventType());
            res.put("data", getEventDataJSON());
        } catch( JSONException je )
        {
            SDKLogger.logError(getClass().toString(), "Error while creating JSON");
        }

        return res;
    }
}
