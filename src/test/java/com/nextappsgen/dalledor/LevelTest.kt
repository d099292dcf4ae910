/*
 * Follows a gravity reading onto the screen and through SensorLevelSource directly: labels in
 * degrees, biases spread linearly over ±30°, listeners across pause and resume, saturation, the
 * circular limit on the centre bubble, and an error that changes nothing.
 */
package com.nextappsgen.dalledor

import android.app.Activity
import android.hardware.Sensor
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import app.dalledor.observers.ObserveDirectionStateContinuation.DirectionStateCollector
import app.level.sensor.SensorLevelSource
import com.nextappsgen.dalledor.presentation.dalleDor.DalleDorViewModel
import kotlin.math.cos
import kotlin.math.sin
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.SensorBuilder
import org.robolectric.shadows.SensorEventBuilder
import result.Result

@RunWith(RobolectricTestRunner::class)
class LevelTest {
    /** A gravity reading with sin x and sin y of g along those axes and cos x of g along z. */
    private fun tilt(x: Double, y: Double = 0.0) = Math.toRadians(x).let { floatArrayOf((9.81 * sin(it)).toFloat(), (9.81 * sin(Math.toRadians(y))).toFloat(), (9.81 * cos(it)).toFloat()) }

    private fun Activity.params(id: Int) = findViewById<View>(id)!!.layoutParams as ConstraintLayout.LayoutParams

    private fun Activity.text(id: Int) = findViewById<TextView>(id)!!.text.toString()

    @Test
    fun tiltReachesTheScreen() {
        val activity = launchApp(Sensor.TYPE_GRAVITY).get()
        sendReading(Sensor.TYPE_GRAVITY, *tilt(10.0))
        assertEquals("X: 10.0°", activity.text(R.id.x_display_text))
        assertEquals("Y: 0.0°", activity.text(R.id.y_display_text))
        // On the ±30° range, 10° maps to 0.5 + 10 / 30 × 0.5 = 0.667.
        assertEquals(0.667f, activity.params(R.id.bubble_top_image).horizontalBias, 0.001f)
        assertEquals(0.5f, activity.params(R.id.bubble_side_image).verticalBias, 0.001f)
        assertEquals(0.667f, activity.params(R.id.bubble_image).horizontalBias, 0.001f)
        assertEquals(0.5f, activity.params(R.id.bubble_image).verticalBias, 0.001f)
    }

    @Test
    fun gravityIsPreferredAndPauseRemovesWhatResumeRegistered() {
        val shadow = shadowOf(sensorManager)
        // The sensors added by this first launch stay in the shadow after its activity is
        // destroyed. With gravity removed, the second launch, which adds none, has only the
        // accelerometer, and single fails if an old listener was left behind.
        launchApp(Sensor.TYPE_GRAVITY, Sensor.TYPE_ACCELEROMETER).pause().stop().destroy()
        shadow.removeSensor(sensorManager.getDefaultSensor(Sensor.TYPE_GRAVITY))
        val controller = launchApp()
        val listener = shadow.listeners.single()
        assertTrue(shadow.hasListener(listener, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)))
        controller.pause()
        assertTrue(shadow.listeners.isEmpty())
        controller.resume()
        assertEquals(listOf(listener), shadow.listeners)
    }

    @Test
    fun tiltsPast30DegreesSaturateAndTheBubbleStaysInTheCircle() {
        /** Centre bubble across and down, top bubble, side bubble, and the labels, for one first reading. */
        fun state(reading: FloatArray): List<Any> {
            val source = SensorLevelSource(sensorManager)
            // The handler is called directly with a sensor of the builder's default type, so no
            // registration or looper takes part and levelState already holds the result.
            SensorLevelSource.processSensorEvent(source, SensorEventBuilder.newBuilder(SensorBuilder.newBuilder().build(), reading).build())
            val state = (source.levelState.value as Result.Success).data
            return listOf(state.bubbleHorizontalBias, state.bubbleVerticalBias, state.topBubbleBias, state.sideBubbleBias)
                .map { Math.round(it * 1000) / 1000f } + state.xDisplayText + state.yDisplayText
        }
        assertEquals(listOf(0.97f, 0.5f, 1f, 0.5f, "X: 40.0°", "Y: 0.0°"), state(tilt(40.0)))
        // With x at 0, z stays at the full 9.81, so a 40° y tilt gives 6.306 against 9.81 and
        // reads 32.7°. That is still past 30°, and on this axis the biases go toward 0.
        assertEquals(listOf(0.5f, 0.03f, 0.5f, 0f, "X: 0.0°", "Y: 32.7°"), state(tilt(0.0, 40.0)))
        // Both axes at 22.9°: inside the ±30° range, but outside the circle along the diagonal
        assertEquals(listOf(0.832f, 0.168f, 0.882f, 0.118f, "X: 22.9°", "Y: 22.9°"), state(tilt(25.0, 25.0)))
    }

    @Test
    fun aResultThatIsNotASuccessLeavesTheLastStateOnScreen() {
        val activity = launchApp(Sensor.TYPE_GRAVITY).get()
        sendReading(Sensor.TYPE_GRAVITY, *tilt(10.0))
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!.childFragmentManager.fragments.single()
        // Without a factory this only finds the model the fragment already made; the default
        // factory could not build one with these constructor arguments.
        val model = ViewModelProvider(fragment).get(DalleDorViewModel::class.java)
        runBlocking { DirectionStateCollector(model).emit(Result.Error(IllegalStateException("no reading"))) }
        assertEquals("X: 10.0°", activity.text(R.id.x_display_text))
        assertEquals(0.667f, activity.params(R.id.bubble_top_image).horizontalBias, 0.001f)
    }
}
