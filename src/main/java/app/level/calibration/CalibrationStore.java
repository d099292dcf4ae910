/*
 * Declares a flow of AppThemeState values wrapped in Result, plus a suspending save that accepts a
 * new state.
 */
package app.level.calibration;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

import result.Result;

import theme.AppThemeState;

public interface CalibrationStore {
    Flow<Result<AppThemeState>> getStateFlow();

    Object save(AppThemeState appThemeState, Continuation<? super Unit> continuation);
}
