/*
 * Declares a stream of AppThemeState values and a suspending update that takes a new
 * AppThemeState.
 */
package app.level.calibration;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

import theme.AppThemeState;

public interface CalibrationReader {
    Flow<AppThemeState> getCalibrationFlow();

    Object update(AppThemeState appThemeState, Continuation<? super Unit> continuation);
}
