/*
 * Holds the night mode as an int under NIGHT_MODE and mirrors it in a state flow. The constructor
 * seeds the flow once from storage, and update writes storage before the flow, so a collector
 * never sees a mode that a later read of the preferences would not also give.
 */
package app.level.calibration;

import android.content.SharedPreferences;

import androidx.appcompat.app.AppCompatDelegate;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import theme.AppThemeState;

/**
 * Keeps the AppThemeState in SharedPreferences; the flow gives the stored
 * state (following the system while none is stored), then each update.
 */
public final class PreferencesCalibrationReader implements CalibrationReader {
    public static final String NIGHT_MODE = "night_mode";
    public final SharedPreferences preferences;
    public final MutableStateFlow<AppThemeState> state;

    public PreferencesCalibrationReader(SharedPreferences preferences) {
        this.preferences = preferences;
        int nightMode = preferences.getInt(NIGHT_MODE, AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
        this.state = StateFlowKt.MutableStateFlow(new AppThemeState(nightMode));
    }

    @Override
    public Flow<AppThemeState> getCalibrationFlow() {
        return this.state;
    }

    @Override
    public Object update(AppThemeState appThemeState, Continuation<? super Unit> continuation) {
        // apply writes to disk in the background but changes the in-memory preferences at once, so
        // a reader built right afterwards already reads the new mode.
        this.preferences.edit().putInt(NIGHT_MODE, appThemeState.getNightMode()).apply();
        // A StateFlow skips a value equal to its current one, so saving the same night mode again
        // emits nothing.
        this.state.setValue(appThemeState);
        return Unit.INSTANCE;
    }
}
