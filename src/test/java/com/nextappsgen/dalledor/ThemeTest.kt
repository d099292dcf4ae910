/*
 * Saves night mode through the activity's own store, then checks it on the running activity and on
 * a fresh launch. assertNight also reads the uiMode night bits, so the mode must reach the
 * resources' configuration and not only the delegate.
 */
package com.nextappsgen.dalledor

import android.content.res.Configuration
import android.os.Looper
import androidx.appcompat.app.AppCompatDelegate
import androidx.lifecycle.ViewModelProvider
import com.nextappsgen.dalledor.presentation.AppActivity
import com.nextappsgen.dalledor.presentation.AppViewModel
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import theme.AppThemeState

@RunWith(RobolectricTestRunner::class)
class ThemeTest {
    private fun assertNight(activity: AppActivity) {
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, activity.delegate.localNightMode)
        assertEquals(Configuration.UI_MODE_NIGHT_YES, activity.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK)
    }

    @Test
    fun aSavedThemeIsStoredAndApplied() {
        val controller = launchApp()
        val store = ViewModelProvider(controller.get()).get(AppViewModel::class.java).store
        runBlocking { store.save(AppThemeState(AppCompatDelegate.MODE_NIGHT_YES)) }
        // Runs the LiveData delivery and any work the mode change posts before the checks.
        shadowOf(Looper.getMainLooper()).idle()
        assertNight(controller.get())
        controller.pause().stop().destroy()
        // The new launch builds a new view model whose reader loads the mode the first one saved.
        assertNight(launchApp().get())
    }
}
