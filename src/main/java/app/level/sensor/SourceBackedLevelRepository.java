/*
 * Delegates each LevelRepository call to the one LevelSource given at construction. start and stop
 * pass the caller's continuation through to the source. getLevelState ignores its continuation and
 * returns the source's StateFlow directly, without suspending.
 */
package app.level.sensor;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.flow.StateFlow;

import level.BubbleLevelUiState;

import result.Result;

public class SourceBackedLevelRepository implements LevelRepository {
    public final LevelSource source;

    @Override
    public Object start(Continuation<? super Unit> continuation) {
        Object start = this.source.start(continuation);
        // The suspended marker must be returned unchanged so the caller suspends too; any other
        // result from the source is replaced by Unit.
        if (start == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return start;
        }
        return Unit.INSTANCE;
    }

    @Override
    public Object stop(Continuation<? super Unit> continuation) {
        Object stop = this.source.stop(continuation);
        if (stop == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return stop;
        }
        return Unit.INSTANCE;
    }

    @Override
    public Object getLevelState(Continuation<? super StateFlow<? extends Result<BubbleLevelUiState>>> continuation) {
        return this.source.getLevelState();
    }

    public SourceBackedLevelRepository(LevelSource levelSource) {
        Intrinsics.checkNotNullParameter(levelSource, "dalleDorDataSource");
        this.source = levelSource;
    }
}
