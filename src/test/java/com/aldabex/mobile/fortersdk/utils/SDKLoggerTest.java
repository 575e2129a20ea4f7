/*
 * Checks that after setLevel(LEVEL_WARN) only the error and warn calls reach Android's log, in
 * call order, under the given tag with an Ftr- prefix.
 */
package com.aldabex.mobile.fortersdk.utils;

import static org.junit.Assert.assertEquals;

import android.util.Log;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class SDKLoggerTest {

    @Test
    public void writesAtAndBelowTheLevelSet() {
        SDKLogger.setLevel(SDKLogger.LEVEL_WARN);
        SDKLogger.logError("Tag", "error");
        SDKLogger.logWarn("Tag", "warn");
        SDKLogger.logInfo("Tag", "info");
        SDKLogger.logVerbose("Tag", "verbose");
        // The level is set on the class, so it is put back to LEVEL_NONE here before other tests
        // run.
        SDKLogger.setLevel(SDKLogger.LEVEL_NONE);

        assertEquals(2, ShadowLog.getLogsForTag("Ftr-Tag").size());
        assertEquals(Log.ERROR, ShadowLog.getLogsForTag("Ftr-Tag").get(0).type);
        assertEquals(Log.WARN, ShadowLog.getLogsForTag("Ftr-Tag").get(1).type);
    }
}
