/*
 * Declares suspending start and stop, plus a plain non-suspending getter for a StateFlow of
 * Result-wrapped BubbleLevelUiState values.
 */
package app.level.sensor;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.StateFlow;

import level.BubbleLevelUiState;

import result.Result;

public interface LevelSource {
    Object start(Continuation<? super Unit> continuation);

    Object stop(Continuation<? super Unit> continuation);

    StateFlow<Result<BubbleLevelUiState>> getLevelState();
}
