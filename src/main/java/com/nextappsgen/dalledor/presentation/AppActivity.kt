/*
 * Builds the theme view model over a store backed by the default shared preferences, and hands its
 * theme state to a UiStateObserver bound to this activity.
 */
package com.nextappsgen.dalledor.presentation

import android.os.Bundle
import android.preference.PreferenceManager
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import app.dalledor.observers.UiStateObserver
import app.level.calibration.PreferencesCalibrationReader
import app.level.calibration.ReaderBackedCalibrationStore
import com.nextappsgen.dalledor.R

/**
 * Hosts the navigation graph, whose start is the level screen, and applies the stored theme.
 */
class AppActivity : AppCompatActivity(R.layout.activity_app) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // ViewModelProvider calls this lambda only when no AppViewModel exists for the activity
        // yet, so after a configuration change the existing model and its store are reused.
        val factory = ViewModelFactory {
            val preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext)
            AppViewModel(ReaderBackedCalibrationStore(PreferencesCalibrationReader(preferences)))
        }
        ViewModelProvider(this, factory).get(AppViewModel::class.java).themeState.observe(this, UiStateObserver(this))
    }
}
