/*
 * Declares suspending start and stop calls and a suspending getter that yields a StateFlow of
 * Result-wrapped BubbleLevelUiState values.
 */
package app.level.sensor;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.StateFlow;

import level.BubbleLevelUiState;

import result.Result;

public interface LevelRepository {
    Object getLevelState(Continuation<? super StateFlow<? extends Result<BubbleLevelUiState>>> continuation);

    Object start(Continuation<? super Unit> continuation);

    Object stop(Continuation<? super Unit> continuation);
}
