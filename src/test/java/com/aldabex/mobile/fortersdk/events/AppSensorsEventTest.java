/*
 * Tests that AppSensorsEvent.populate reads the sensors from SensorManager and the cameras from
 * CameraManager, both set up here through Robolectric shadows. It checks that they are written as
 * sensors and cameraInfo arrays of small JSON objects, and that the sensor list is left out of the
 * cacheable form.
 */
package com.aldabex.mobile.fortersdk.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
public class AppSensorsEventTest {

    @Test
    public void populateListsSensorsAndCameras() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        Sensor sensor = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensor).setName("Accel");
        shadowOf(ctx.getSystemService(SensorManager.class)).addSensor(sensor);
        CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
        // Only the lens facing is set on the camera; the event is expected to report it as the
        // integer constant, next to the camera id as a string.
        shadowOf(characteristics).set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_FRONT);
        shadowOf(ctx.getSystemService(CameraManager.class)).addCamera("1", characteristics);

        AppSensorsEvent event = new AppSensorsEvent();
        event.populate(ctx);
        JSONObject data = event.getEventDataJSON();
        // The expected array holds exactly one entry, so the shadowed SensorManager starts with no
        // sensors of its own.
        assertEquals("[{\"name\":\"Accel\",\"type\":" + Sensor.TYPE_ACCELEROMETER + "}]",
                data.getJSONArray("sensors").toString());
        assertEquals("[{\"id\":\"1\",\"facing\":" + CameraCharacteristics.LENS_FACING_FRONT + "}]",
                data.getJSONArray("cameraInfo").toString());
        // Only the sensors key is checked here, so this test does not show whether cameraInfo is
        // kept in the cacheable form.
        assertFalse(event.toCacheableJSON().has("sensors"));
    }
}
