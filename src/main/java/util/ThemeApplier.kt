/*
 * Sets the night mode on this activity's delegate only, leaving AppCompat's app-wide default mode
 * as it was.
 */
package util

import androidx.appcompat.app.AppCompatActivity
import theme.AppThemeState

object ThemeApplier {
    /**
     * Gives the activity the state's night mode; AppCompat recreates it when that changes its look.
     */
    fun apply(activity: AppCompatActivity, state: AppThemeState) {
        activity.delegate.localNightMode = state.nightMode
    }
}
