/*
 * launchApp adds sensors to Robolectric's shadow sensor manager before creating the activity, so
 * the app finds them when it registers. sendReading pushes a built event to every listener and
 * then drains the main looper. sensorManager is a getter, so each use asks the current test's
 * application.
 */
package com.nextappsgen.dalledor

import android.hardware.SensorManager
import android.os.Looper
import com.nextappsgen.dalledor.presentation.AppActivity
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.SensorBuilder
import org.robolectric.shadows.SensorEventBuilder

val sensorManager: SensorManager get() = RuntimeEnvironment.getApplication().getSystemService(SensorManager::class.java)!!

/** Adds a sensor of each type to Robolectric's sensor manager, then launches the launcher activity by its intent. */
fun launchApp(vararg sensorTypes: Int): ActivityController<AppActivity> {
    sensorTypes.forEach { shadowOf(sensorManager).addSensor(SensorBuilder.newBuilder().setType(it).build()) }
    val app = RuntimeEnvironment.getApplication()
    // The activity class comes from the launcher intent in the manifest, so these helpers launch
    // whatever the manifest names; the cast takes that class to be AppActivity.
    val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
    @Suppress("UNCHECKED_CAST")
    return Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<AppActivity>, intent).setup()
}

/** Gives the listeners the reading x, y, z from the sensor of this type, and runs what it posts. */
fun sendReading(type: Int, vararg values: Float) {
    shadowOf(sensorManager).sendSensorEventToListeners(SensorEventBuilder.newBuilder(sensorManager.getDefaultSensor(type), values).build())
    shadowOf(Looper.getMainLooper()).idle()
}
