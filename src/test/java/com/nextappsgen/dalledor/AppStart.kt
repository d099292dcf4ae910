/*
 * main runs start through JUnitCore and turns the outcome into the exit code: 0 on success, or 1
 * with each failure's trace on standard error.
 */
package com.nextappsgen.dalledor

import android.graphics.Bitmap
import android.graphics.Canvas
import android.hardware.Sensor
import android.widget.TextView
import java.io.FileOutputStream
import kotlin.system.exitProcess
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The start, not a test (surefire's name patterns pass it over): `mvn test-compile exec:exec
 * -Dreading=x,y,z` runs it in Robolectric, which hosts the app here. It launches the launcher
 * activity, gives the gravity sensor that the app registered the reading, writes the window to
 * target/screen.png and prints the two labels.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class AppStart {
    @Test
    fun start() {
        val activity = launchApp(Sensor.TYPE_GRAVITY).get()
        // With no property the reading is 0, 0, 9.81, which is gravity along z alone, a flat
        // device. A value that is not a number throws here, and the run exits with 1.
        val reading = System.getProperty("reading", "0,0,9.81").split(",").map { it.toFloat() }
        sendReading(Sensor.TYPE_GRAVITY, *reading.toFloatArray())
        val window = activity.window.decorView
        // The qualifiers on the class give a 360 by 640 dp screen at xhdpi, which is 720 by 1280
        // pixels.
        val bitmap = Bitmap.createBitmap(window.width, window.height, Bitmap.Config.ARGB_8888)
        window.draw(Canvas(bitmap))
        // The path is relative to the working directory, so the file lands in target only when the
        // program runs from the project folder; PNG is lossless and ignores the quality of 100.
        FileOutputStream("target/screen.png").use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println(activity.findViewById<TextView>(R.id.x_display_text)!!.text)
        println(activity.findViewById<TextView>(R.id.y_display_text)!!.text)
    }

    companion object {
        @JvmStatic
        fun main(args: Array<String>) {
            val result = JUnitCore.runClasses(AppStart::class.java)
            result.failures.forEach { System.err.println(it.trace) }
            exitProcess(if (result.wasSuccessful()) 0 else 1)
        }
    }
}
